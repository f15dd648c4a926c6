package com.obbetia.theme.intercepter;

import android.content.res.ColorStateList;
import android.content.res.ConstantState;
import android.graphics.drawable.Drawable;

/**
 * Answers the preload-cache interceptors with the themed value of a resource id, or null to let
 * the original resource load.
 */
public interface IIntercepterCallback {

    ColorStateList onColorIntercpeted(int resId);

    ConstantState<ColorStateList> onColorIntercpetedAndroidN(int resId);

    Drawable.ConstantState onColorDrawableIntercepted(int resId);

    Drawable.ConstantState onDrawableIntercepted(int resId);
}
