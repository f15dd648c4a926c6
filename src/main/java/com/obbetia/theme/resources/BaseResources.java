/*
 * Looks up resources by name in a Context that belongs to another package. Subclasses decide how
 * that context is made and which exceptions are thrown. The constructor stores pkgName before it
 * calls initResContext. notifyRefresh runs the same creation again, and clear drops the context.
 * Each lookup by name goes through getResId, which returns 0 when the context is null or the name
 * is missing. On a miss, getBoolean returns its default, getColor throws the subclass's not-found
 * exception, and both drawable getters return null.
 */
package com.obbetia.theme.resources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public abstract class BaseResources {
    public String pkgName = null;
    public Context resContext = null;

    public BaseResources(Context context, String pkgName) {
        super();
        this.pkgName = pkgName;
        // initResContext runs inside the base constructor, and pkgName is already set, so
        // implementations can read it here.
        this.resContext = initResContext(context);
    }

    /** 清除无用的变量，帮助GC */
    public void clear() {
        // Until notifyRefresh builds a new context, every lookup behaves as if the package were
        // missing.
        resContext = null;
    }

    /**
     * 得到boolean值，不存则返回默认值
     *
     * @param name
     * @param defValue
     */
    public boolean getBoolean(String name, boolean defValue) {
        if (resContext == null) {
            return defValue;
        }
        int resId = resContext.getResources().getIdentifier(name, "bool", resContext.getPackageName());
        if (resId != 0) {
            return resContext.getResources().getBoolean(resId);
        }
        return defValue;
    }

    /**
     * A missing context also gives resId 0, so this throws whatever getResourcesNotFoundException
     * returns rather than failing on null.
     */
    public int getColor(String skyResId) throws OverlayResourcesException {
        int resId = getResId(skyResId, "color");
        if (resId == 0) {
            throw getResourcesNotFoundException("color", skyResId);
        }
        int ret = resContext.getResources().getColor(resId);

        return ret;
    }

    public Drawable getDrawable(int resId) {
        Drawable drawable = null;
        try {
            if (null != resContext) {
                // NotFoundException is swallowed, so an unknown id and a missing context both
                // return null.
                drawable = resContext.getResources().getDrawable(resId);
            }
        } catch (Resources.NotFoundException e) {
        }
        return drawable;
    }

    public Context getResContext() {
        return resContext;
    }

    public int getResId(String name, String defType) {

        if (resContext == null) {
            return 0;
        }

        return resContext.getResources().getIdentifier(name, defType, resContext.getPackageName());
    }

    public void notifyRefresh(Context context) {
        this.resContext = initResContext(context);
    }

    public abstract Context initResContext(Context context);

    public Drawable getDrawable(String pkgResId) throws OverlayResourcesException {
        int resId = getResId(pkgResId, "drawable");
        if (resId == 0) {
            // A name that is not found as a drawable is tried again as a mipmap. Null is returned
            // only when neither type has it.
            resId = getResId(pkgResId, "mipmap");
        }

        if (resId == 0) {
            return null;
        }
        return resContext.getResources().getDrawable(resId);
    }

    public abstract RuntimeException getResourcesContextCreatedFailException(String message);

    public abstract RuntimeException getResourcesNotFoundException(String type, String name);
}
