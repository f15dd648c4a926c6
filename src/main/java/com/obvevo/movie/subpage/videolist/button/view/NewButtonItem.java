/*
 * Builds a pill button that shows an animated resource icon with a title and an optional count,
 * either in one row (initButton) or with the title above the count (initEnjoyButton). It keeps the
 * superclass background and constructor setup but overrides setItemFocusState to recolor its own
 * title and count instead of the superclass icon and label. setViewStatus updates the count and
 * the stored unfocused text color. startIconAnimation and stopIconAnimation drive the icon
 * animation only on capable devices.
 */
package com.obvevo.movie.subpage.videolist.button.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevo.movie.R;

import app.data.format.ItemFormatter;
import app.ui.CsLogger;
import app.MemoryInfo;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obbetia.util.imageloader.FinalCallback;

public class NewButtonItem extends ButtonItem {
    public String TAG = "NewButtonItem";
    /**
     * Last focus value passed to setItemFocusState; setTextColor skips recoloring while it is
     * true, so focused text stays black.
     */
    public boolean isCurFocus;
    /**
     * contentLayout and mIconView hide the superclass fields of the same names; superclass methods
     * such as setLikeState still read the superclass mIconView, which this class never sets.
     */
    public LinearLayout contentLayout;
    public View mIconView;
    public TextView numView;
    public TextView titleView;
    /**
     * Text color used whenever the item loses focus; setViewStatus can change it through
     * setTextColor.
     */
    public int textColor = -855638017;
    public FrameLayout enjoyLayout;

    public NewButtonItem(Context context) {
        super(context);
    }

    /**
     * Picks the stored color from curfocus, but only pushes it to the views while the item is
     * unfocused, since setItemFocusState keeps focused text black.
     */
    private void setTextColor(boolean curfocus) {
        this.textColor = curfocus ? getResources().getColor(R.color.color_212121) : -855638017;
        if (!this.isCurFocus) {
            if (this.numView != null) {
                this.numView.setTextColor(this.textColor);
            }
            if (this.titleView != null) {
                this.titleView.setTextColor(this.textColor);
            }
        }
    }

    public enum ItemType {
        FULL_SCREEN, FULL_SCREEN_SEEK, BOTTOM, ENJOY_PAGE
    }
    private void updateUrlImg(int iconId, int size) {
        String url = "res://" + getContext().getPackageName() + "/" + iconId;
        ImageLoaderManager.getImageLoader().with(getContext())
                .showAnimation(true)
                .load(url)
                .resize(ScreenAdapter.scaleDesignPx(size), ScreenAdapter.scaleDesignPx(size))
                .setAnimLoopCount(1)
                .finalCallback(new FinalCallback() {
                    @Override
                    public void onFailed(String uri, Throwable t) {
                    }

                    @Override
                    public void onFinal(String uri, int resType, int size) {
                    }
                }).into(this.mIconView);
    }

    /**
     * itemType sets the title size and left margin: BOTTOM gives 28 and 3, FULL_SCREEN_SEEK 32 and
     * -7, and ENJOY_PAGE 28 and -12. FULL_SCREEN leaves both at the TextView defaults. The count
     * view is created only when num is non-empty, and it sits 45 design px right of the title.
     */
    public void initButton(ItemType itemType, int icon, String title, String num) {
        this.contentLayout = new LinearLayout(getContext());
        this.contentLayout.setGravity(Gravity.CENTER);
        this.contentLayout.setClipChildren(false);
        // Assigned before updateUrlImg, because the load targets this view.
        this.mIconView = ImageLoaderManager.getImageLoader().getView(getContext());
        updateUrlImg(icon, 68);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(68),
                ScreenAdapter.scaleDesignPx(68));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // The negative margin pulls the 68 design px icon 17 to the left, toward the title's
        // space.
        layoutParams.leftMargin = ScreenAdapter.scaleDesignPx(-17);
        this.contentLayout.addView(this.mIconView, layoutParams);

        this.titleView = new TextView(getContext());
        this.titleView.setTextColor(this.textColor);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (itemType == ItemType.BOTTOM) {
            this.titleView.setTextSize(ScreenAdapter.dpToPx(28));
            layoutParams2.leftMargin = ScreenAdapter.scaleDesignPx(3);
        } else if (itemType == ItemType.FULL_SCREEN_SEEK) {
            this.titleView.setTextSize(ScreenAdapter.dpToPx(32));
            layoutParams2.leftMargin = ScreenAdapter.scaleDesignPx(-7);
        } else if (itemType == ItemType.ENJOY_PAGE) {
            this.titleView.setTextSize(ScreenAdapter.dpToPx(28));
            layoutParams2.leftMargin = ScreenAdapter.scaleDesignPx(-12);
        }
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        this.contentLayout.addView(this.titleView, layoutParams2);
        titleView.setText(title);

        if (!TextUtils.isEmpty(num)) {
            this.numView = new TextView(getContext());
            this.numView.setTextSize(ScreenAdapter.dpToPx(28));
            this.numView.setTextColor(this.textColor);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mLayoutParams.leftMargin = ScreenAdapter.scaleDesignPx(45);
            mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            this.contentLayout.addView(this.numView, mLayoutParams);
            numView.setText(num);
        }

        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.CENTER;
        addView(this.contentLayout, layoutParams3);
    }

    /**
     * The icon and a vertical title/count column overlap inside one FrameLayout. The icon starts
     * at -20 and is 68 wide, so it ends at 48, while the column starts at 39, giving 9 design px
     * of overlap. contentLayout is not set by this layout.
     */
    public void initEnjoyButton(int icon, String title, String num) {
        this.enjoyLayout = new FrameLayout(this.getContext());
        this.enjoyLayout.setClipChildren(false);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(this.enjoyLayout, layoutParams);

        this.mIconView = ImageLoaderManager.getImageLoader().getView(this.getContext());
        int scaleDesignPx = ScreenAdapter.scaleDesignPx(68);
        this.updateUrlImg(icon, 68);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(scaleDesignPx, scaleDesignPx);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconParams.leftMargin = ScreenAdapter.scaleDesignPx(-20);

        this.enjoyLayout.addView(this.mIconView, iconParams);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setClipChildren(false);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = ScreenAdapter.scaleDesignPx(39);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        this.enjoyLayout.addView(layout, layoutParams2);

        this.titleView = new TextView(this.getContext());
        this.titleView.setTextColor(this.textColor);
        this.titleView.setTextSize(ScreenAdapter.dpToPx(28));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.addView(this.titleView, titleParams);
        this.titleView.setText(title);

        if(!TextUtils.isEmpty(num)) {
            this.numView = new TextView(getContext());
            this.numView.setTextSize(ScreenAdapter.dpToPx(24));
            this.numView.setTextColor(this.textColor);
            LinearLayout.LayoutParams numParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The count is 24 in size and pulled 10 design px up toward the title.
            numParams.topMargin = ScreenAdapter.scaleDesignPx(-10);
            layout.addView(this.numView, numParams);
            numView.setText(num);
        }
    }

    /**
     * Only stops the icon animation; the superclass image cleanup does not run.
     */
    @Override
    public void onDestroy() {
        this.stopIconAnimation();
    }

    @Override
    public void onFocusChange(View view, boolean curFocus) {
        this.setItemFocusState(view, curFocus);
    }

    /**
     * Unlike the superclass, it tints no icon and records the focus for setTextColor; on focus
     * loss the title and count fall back to textColor.
     */
    @Override
    public void setItemFocusState(View view, boolean curFocus) {
        this.isCurFocus = curFocus;

        this.bgDrawable.setBorderVisible(curFocus);
        this.bgDrawable.setSolidColor(curFocus ? Color.WHITE : 452984831);
        if (curFocus) {
            this.bgDrawable.start();
        } else {
            this.bgDrawable.stop();
        }

        ScreenAdapter.setViewFocus(view, curFocus);
        if (this.titleView != null) {
            this.titleView.setTextColor(curFocus ? Color.BLACK : this.textColor);
        }

        if (this.numView != null) {
            this.numView.setTextColor(curFocus ? Color.BLACK : this.textColor);
        }
    }

    /**
     * Hides the count when num is below 1 and the item is unfocused; otherwise it shows at least
     * 1, so num 0 with focus displays formatCount(1). It then updates textColor from curFocus, and
     * does nothing to the count if none was created.
     */
    public void setViewStatus(long num, boolean curFocus) {
        if (this.numView != null) {
            if (num < 1L && !curFocus) {
                this.numView.setVisibility(View.GONE);
            } else {
                long digit = num < 1L ? 1L : num;
                this.numView.setVisibility(View.VISIBLE);
                this.numView.setText(ItemFormatter.formatCount(digit));
            }
        }

        this.setTextColor(curFocus);
    }

    /**
     * Runs only on API 21 and later and when MemoryInfo reports high memory; otherwise the icon
     * stays still.
     */
    public void startIconAnimation() {
        CsLogger.debug(this.TAG, "NewButtonItem startIconAnimation");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && MemoryInfo.isHighMemory()) {
            ImageLoaderManager.getImageLoader().startAnimation(this.mIconView);
        }
    }

    /**
     * Uses the same API level and memory check as startIconAnimation, so the stop matches any
     * start.
     */
    public void stopIconAnimation() {
        CsLogger.debug(this.TAG, "NewButtonItem stopIconAnimation");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && MemoryInfo.isHighMemory()) {
            ImageLoaderManager.getImageLoader().stopAnimation(this.mIconView);
        }
    }
}
