/*
 * Static helpers that look up resources by name in the given context's own package with
 * getIdentifier. When the name is unknown (id 0), they fall back to a caller-supplied default.
 * Depending on the method, numeric results are returned raw, truncated to int, or scaled through
 * ScreenAdapter, and the default value itself is never scaled. manualLoadDrawable builds a
 * Drawable by reading the resource file directly and returns null on any failure.
 */
package com.galbera.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import app.ScreenAdapter;

import java.io.InputStream;

/**
 * 获取资源文件工具类
 *
 */
public class ResourcesUtils {

    public static int getColor(Context context, String key,int defaultColor) {
        int id = context.getResources().getIdentifier(key, "color", context.getPackageName());
        return id == 0 ? defaultColor : context.getResources().getColor(id);
    }

    public static int getDimension(Context context, String key, int defaultValue) {

        int id = context.getResources().getIdentifier(key, "dimen", context.getPackageName());
        // The pixel float is truncated toward zero, so 12.7 becomes 12.
        return id == 0 ? defaultValue : (int)context.getResources().getDimension(id);
    }

    public static int getSizeIntegerValue(Context context, String key, int defaultValue) {

        int id = context.getResources().getIdentifier(key, "integer", context.getPackageName());
        // The integer is treated as a design-pixel size and scaled for the screen; defaultValue is
        // returned as given, unscaled.
        return id == 0 ? defaultValue : ScreenAdapter.scaleDesignPx(context.getResources().getInteger(id));
    }

    public static String getString(Context context, String key, String defaultValue) {

        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? defaultValue : context.getResources().getString(id);
    }

    public static int getIntegerValue(Context context, String key, int defaultValue) {

        int id = context.getResources().getIdentifier(key, "integer", context.getPackageName());
        // Returns the integer exactly as stored, with no screen scaling, unlike
        // getSizeIntegerValue.
        return id == 0 ? defaultValue : context.getResources().getInteger(id);
    }

    public static boolean getBooleanValue(Context context, String key, boolean defaultValue) {
        int id = context.getResources().getIdentifier(key, "bool", context.getPackageName());
        return id == 0 ? defaultValue : context.getResources().getBoolean(id);
    }

    /**
     * Same value getIdentifier returns for an unknown name, so it doubles as the "not found" id.
     */
    public static final int NULL = 0;

    /**
     * The mipmap lookup runs when no drawable of that name exists. defResId is returned only when
     * neither a drawable nor a mipmap is found.
     */
    public static int getDrawableOrMipmap(final Context context, String drawable, int  defResId){

        // Passing NULL as the default makes a missing drawable detectable here, instead of
        // returning defResId early.
        int resId = getDrawableResId(context, drawable, NULL);

        if(resId == NULL){
            resId = getMipmapResId(context, drawable, defResId);
        }

        return resId;
    }


    public static int getDrawableResId(final Context context, String attr, int  defResId) {
        return getResId(context, attr, "drawable", defResId);
    }

    /**
     * Shared lookup behind the drawable and mipmap helpers; returns defResId rather than 0 when
     * the name is unknown.
     */
    public static int getResId(final Context context, String name,String type, int  defResId) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id == 0 ? defResId : id;
    }

    public static int getMipmapResId( Context context, String name,int  defResId) {
        return getResId(context, name, "mipmap",defResId);
    }

    /**
     * 同等于context.getResources().getDrawable(id)
     */
    public static Drawable manualLoadDrawable(Resources resource, int  resId) {

        if(resource == null || resId == 0){
            return null;
        }
        Drawable.ConstantState constantState = null;
        String fileName = null;
        boolean isXmlFile = false;
        try {
            TypedValue typedValue = new TypedValue();
            // resolveRefs is true, so aliases are followed to the final value. For file-based
            // resources, its string field holds the file path; a value without one yields null.
            resource.getValue(resId, typedValue, true);
            if (typedValue.string != null) {
                fileName = typedValue.string.toString();
            } else {
                return null;
            }

            // XML drawables are inflated from the compiled XML parser; other files are decoded
            // from the raw stream.
            if (fileName.endsWith(".xml")) {
                XmlResourceParser xrp = null;
                try {
                    xrp = resource.getXml(resId);
                    isXmlFile = true;
                    constantState = Drawable.createFromXml(resource, xrp).getConstantState();
                } finally {
                    if (isXmlFile && xrp != null) {
                        xrp.close();
                    }
                }

            } else {
                InputStream is = null;
                try {
                    is = resource.openRawResource(resId);
                    constantState = Drawable.createFromResourceStream(resource, typedValue, is, fileName, null).getConstantState();
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            }
        } catch (Exception ignore) {

        }

        // A new Drawable is made from the constant state, so each call returns its own instance.
        return constantState == null ? null : constantState.newDrawable(resource);
    }


    /**
     * 兼容字体
     */
    public static int getFontIntegerValue(Context context, String key, int defaultValue) {

        int id = context.getResources().getIdentifier(key, "integer", context.getPackageName());
        // Treats the integer as dp and converts it to pixels; defaultValue is returned
        // unconverted.
        return id == 0 ? defaultValue : ScreenAdapter.dpToPx(context.getResources().getInteger(id));
    }
}
