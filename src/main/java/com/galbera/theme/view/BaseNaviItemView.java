/*
 * Base for one navigation bar item: it holds the item's position indexes, icon id and three text
 * colours, and gives subclasses hooks for text, focus, selection, fonts and tag icons, which do
 * nothing here. The colours are copied from BaseNaviLayout's static settings in initValue during
 * construction. Background drawables are looked up by name in the host package's resources through
 * getDrawableFromBase, which finds something only when the view's context is a PluginContext.
 * Drawables found this way and the flags that record a failed lookup are static, so every item
 * shares them until they are reset.
 */
package com.galbera.theme.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.galbera.PluginContext;
import com.galbera.theme.ThemeIconData;

public class BaseNaviItemView extends FrameLayout {
    /**
     * Shared by all items; set by the first changeFocusBg that finds base_theme_item_bg, then
     * reused.
     */
    public static Drawable focusBgDrawable;
    public static Drawable itemFocusBgDrawable;//单独的焦点样式图片
    public static Drawable itemSelectedBgDrawable;//单独的选中样式图片
    /**
     * True until a lookup of the theme-specific drawable fails; after that, callers skip the
     * lookup and use the layout's resource id directly.
     */
    public static boolean isSupportItemFocusBg = true;
    public static boolean isSupportItemSelectedBg = true;

    public Context mContext;
    public String name;
    public int index;
    public int resIndex;
    public String icon_id;
    public int textColorFocus = Color.RED;
    public int textColorUnFocus = Color.BLACK;
    public int textColorSelected = Color.YELLOW;

    public BaseNaviItemView(Context context, int index, int resIndex, String icon_id) {
        super(context);
        this.mContext = context;
        this.index = index;
        this.resIndex = resIndex;
        this.icon_id = icon_id;
        // Starts with no background; changeFocusBg sets one when the item gains focus.
        this.setBackgroundDrawable(null);
        initValue();
    }

    /**
     * Unlike resetStaticValues, this also drops focusBgDrawable, so the next changeFocusBg repeats
     * its lookup.
     */
    public static void clearStaticCaches() {
        focusBgDrawable = null;
        itemFocusBgDrawable = null;
        itemSelectedBgDrawable = null;
        isSupportItemFocusBg = true;
        isSupportItemSelectedBg = true;
    }

    private Drawable getFocusBgDrawableFromBase() {
        return getDrawableFromBase("base_theme_item_bg");
    }

    /**
     * Resets the per-theme item drawables and their flags but keeps focusBgDrawable.
     */
    public static void resetStaticValues() {
        isSupportItemSelectedBg = true;
        itemSelectedBgDrawable = null;
        isSupportItemFocusBg = true;
        itemFocusBgDrawable = null;
    }

    /**
     * Does nothing when BaseNaviLayout.selectedBgDrawableResId is 0. Otherwise it prefers the
     * cached theme drawable, looks it up once by a name built from BaseNaviLayout.themeId, and
     * falls back to the resource id on a miss; e.g. themeId 3 looks for
     * base_3_theme_item_selected_bg.
     */
    public void selectedItemBg(View view) {
        if (BaseNaviLayout.selectedBgDrawableResId != 0) {
            if (itemSelectedBgDrawable != null) {
                view.setBackground(itemSelectedBgDrawable);
            } else {
                if (!isSupportItemSelectedBg) {
                    view.setBackgroundResource(BaseNaviLayout.selectedBgDrawableResId);
                } else {
                    itemSelectedBgDrawable = getDrawableFromBase("base_" + BaseNaviLayout.themeId + "_theme_item_selected_bg");
                    if (itemSelectedBgDrawable == null) {
                        isSupportItemSelectedBg = false;
                        view.setBackgroundResource(BaseNaviLayout.selectedBgDrawableResId);
                    } else {
                        view.setBackground(itemSelectedBgDrawable);
                    }
                }
            }
        }
    }

    /**
     * Makes the same three-way choice as selectedItemBg, gated on focusBgDrawableResId and using
     * the _theme_item_focus_bg name.
     */
    public void focusItemBg(View view) {
        if (BaseNaviLayout.focusBgDrawableResId != 0) {
            if (itemFocusBgDrawable != null) {
                view.setBackground(itemFocusBgDrawable);
            } else {
                if (!isSupportItemFocusBg) {
                    view.setBackgroundResource(BaseNaviLayout.focusBgDrawableResId);
                } else {
                    itemFocusBgDrawable = getDrawableFromBase("base_" + BaseNaviLayout.themeId + "_theme_item_focus_bg");
                    // On a miss, this call uses focusBgDrawableResId. Later calls go
                    // straight to focusBgDrawableResId.
                    if (itemFocusBgDrawable == null) {
                        isSupportItemFocusBg = false;
                        view.setBackgroundResource(BaseNaviLayout.focusBgDrawableResId);
                    } else {
                        view.setBackground(itemFocusBgDrawable);
                    }
                }
            }
        }
    }

    /**
     * Gated on BaseNaviLayout.itemBgRes, but the drawable comes only from the host's
     * base_theme_item_bg; when that is missing, nothing is set, and because no flag records the
     * miss the lookup runs again on every call.
     */
    public void changeFocusBg() {
        if (BaseNaviLayout.itemBgRes != 0) {
            if (focusBgDrawable != null) {
                this.setBackground(focusBgDrawable);
            } else {
                focusBgDrawable = getFocusBgDrawableFromBase();
                if (focusBgDrawable != null) {
                    Log.e("BaseNaviLayout", "use base itemBgRes xx");
                    this.setBackground(focusBgDrawable);
                }
            }
        }
    }

    public void changeFonts(Typeface typeface) {

    }

    public void setTv(String str) {
        this.name = str;
    }

    public void showTv() {
    }

    public void hideTv() {
    }

    public void onItemFocusChange(boolean b) {
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getResIndex() {
        return this.resIndex;
    }

    public void setSelectedStatus() {
    }

    public void clearSelectedStatus() {
    }

    /**
     * Runs from the constructor after the fields above are assigned, so a subclass override runs
     * before that subclass's own field initialisers.
     */
    public void initValue() {
        this.textColorFocus = BaseNaviLayout.textColorFocus;
        this.textColorUnFocus = BaseNaviLayout.textColorUnFocus;
        this.textColorSelected = BaseNaviLayout.textColorSelected;
    }

    /**
     * Returns an empty string in this class; NormalNaviItemView returns icon_id instead.
     */
    public String getIcon_id() {
        return "";
    }

    public void setTagIcons(ThemeIconData.Tag_icon tagIcon) {
    }

    /**
     * Resolves a drawable by name in the host application's package rather than the plugin's. It
     * returns null when the context is not a PluginContext or when getIdentifier gives 0 because
     * no drawable has that name.
     */
    public Drawable getDrawableFromBase(String drawableResName) {
        Context context = this.getContext();
        if (context instanceof PluginContext) {
            Context baseContext = ((PluginContext) context).getBaseContext();
            Resources baseResource = baseContext.getResources();
            Log.e("BaseNaviLayout", "baseContext = " + baseContext.getPackageName());
            int drawableResIndex = baseResource.getIdentifier(drawableResName, "drawable", baseContext.getPackageName());
            if (drawableResIndex != 0) {
                Drawable drawable = baseResource.getDrawable(drawableResIndex);
                return drawable;
            }
        }
        return null;
    }

}
