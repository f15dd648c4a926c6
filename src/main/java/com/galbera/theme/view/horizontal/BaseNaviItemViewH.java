/*
 * Base tab item for a horizontal navigation bar. It keeps an index, tag id, display name,
 * selection flag and four text colors, and declares empty hooks for lifecycle, focus, selection,
 * text, background and ad views that subclasses fill in. The constructor stores the context and
 * index, then calls initValue, which copies three colors from BaseNaviLayoutH statics and sets the
 * focus color to a fixed value.
 */
package com.galbera.theme.view.horizontal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class BaseNaviItemViewH extends FrameLayout {
    public Context mContext;
    /**
     * These defaults are replaced by initValue before the constructor returns.
     */
    public int textColorFocus = 0xffff0000;
    public int textColorUnFocus = 0xff000000;
    public int textColorSelected = 0xffffff00;
    public int textColorUnFocusUnLevel = 0xff000000;
    public int index;
    public int tag_id;
    public String name;
    public boolean isInSelectedStatus = false;

    /**
     * initValue is overridable, so a subclass override runs here, before that subclass's own field
     * initializers.
     */
    public BaseNaviItemViewH(Context context, int index) {
        super(context);
        this.mContext = context;
        this.index = index;
        initValue();
    }

    public int getTagId() {
        return this.tag_id;
    }
    public void setTagId(int tag_id) {
        this.tag_id = tag_id;
    }

    public final int getIndex() {
        return this.index;
    }

    public void initValue() {
        textColorFocus = 0xff000000;
        textColorUnFocus = BaseNaviLayoutH.textColorUnFocus;
        textColorSelected = BaseNaviLayoutH.textColorSelected;
        textColorUnFocusUnLevel = BaseNaviLayoutH.textColorUnFocusUnLevel;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestory() {
    }

    public void onItemFocusChange(boolean gainFocus){}

    public void changeFonts(Typeface typeface) {
    }

    public String getName() {
        return this.name;
    }

    /**
     * Null or empty names are stored as four spaces, so getName never returns null after this
     * call.
     */
    public void setTv(String name){
        this.name = TextUtils.isEmpty(name) ? "    " : name;
    }

    public void setSubName(String name) {
    }

    public void setIconName(String icon) {
    }

    public void changeTextColor(boolean hasFocus, int color) {
    }

    public void setBg() {
    }

    public void addOccupyScreenADView() {
    }

    public void removeOccupyScreenADView() {
    }

    public void setSelectedStatus() {
    }

    public void clearSelectedStatus() {
    }

}
