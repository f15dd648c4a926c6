package com.android.internal.policy.impl2;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SkyThemeResManager
{
  public abstract interface IThemeManager
  {
    /**
     * Returns the themed drawable for resId, resolved against the given context.
     */
    public abstract Drawable getDrawable(Context context, int resId);
  }
}
