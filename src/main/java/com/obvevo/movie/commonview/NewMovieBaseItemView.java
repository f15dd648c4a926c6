/*
 * Frame layout that implements the item-view contract with no-op defaults. The view getter returns
 * this frame, the boolean getter returns false and the object getters return null, so subclasses
 * override only what they use.
 */
package com.obvevo.movie.commonview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NewMovieBaseItemView<T> extends FrameLayout
        implements ICommonNewMovieItemViewControl<T>{
    public NewMovieBaseItemView(Context context) {
        super(context); }
    @Override
    public View getNopeView() {
        return this;
    }
    @Override
    public void onFocusChange(boolean isFocus) {}
    @Override
    public void setItemDeleteShow(int visibility) {}

    @Override
    public void setCurIndex(int curIndex) {

    }

    @Override
    public void setIsSelected(boolean isSelected) {

    }

    @Override
    public void setIsSelectedAndSetText(boolean isSelected) {

    }

    /**
     * Subclasses that track selection must override this, or callers see false.
     */
    @Override
    public boolean getIsSelect() {
        return false;
    }

    @Override
    public T getCurData() {
        return null;
    }

    @Override
    public String getItemStyle() {
        return null;
    }
}
