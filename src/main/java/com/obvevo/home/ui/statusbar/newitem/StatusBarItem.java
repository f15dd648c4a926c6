/*
 * Base status bar button that shows a single icon picked by item type. The icon view comes from
 * the image loader and gets a per-type selector background tinted white, since the item cannot
 * hold focus while it is being built, and it is centered at 34x34 design px. On focus the button's
 * own background swaps to a focus selector. Subclasses such as StatusBarSearchItemView reuse the
 * public icon field and may lay it out again.
 */
package com.obvevo.home.ui.statusbar.newitem;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.home.R;
import com.obvevo.home.ui.statusbar.data.StatusBarItemType;
import com.obvevo.home.ui.statusbar.item.FocusableItemView;

/**
 * 按钮
 */
public class StatusBarItem extends FocusableItemView {
    public StatusBarItemType itemType;
    public View icon;

    public StatusBarItem(Context context, StatusBarItemType itemType) {
        super(context);
        this.itemType = itemType;
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.transparent);
        initIcon();
    }

    private void initIcon() {
        icon = ImageLoaderManager.getImageLoader().getView(getContext());
        icon.setAlpha(0.8f);
        // Any type other than these three leaves the icon's background unset, so the tint call
        // below gets whatever background the loader view already has.
        switch (itemType) {
            case ITEM_SEARCH:
                icon.setBackgroundResource(R.drawable.status_icon_search_selector);
                break;
            case ITEM_MY_FOLLOW:
                icon.setBackgroundResource(R.drawable.status_icon_my_follow_selector);
                break;
            case ITEM_CONTACT_FEEDBACK:
                icon.setBackgroundResource(R.drawable.status_icon_contact_feedback_selector);
                break;
        }
        // This runs from the constructor, before the view is attached, so hasFocus() is false and
        // the tint is white.
        ScreenAdapter.getInstance().tintDrawable(icon.getBackground(), hasFocus() ? Color.BLACK : Color.WHITE);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(34), ScreenAdapter.scaleDesignPx(34), Gravity.CENTER);
        addView(icon, lp);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setBackgroundResource(hasFocus ? R.drawable.status_item_select_focus_selector : R.drawable.transparent);
        ScreenAdapter.animatePress(v, hasFocus);
    }
}
