/*
 * Builds one statistic tile: a bold, large value line above a smaller, dimmer caption, with an
 * optional thin vertical divider on its end edge. Margins and heights go through
 * ScreenAdapter.scaleDesignPx, so they are design pixels scaled to the screen. The constructor
 * lays out both texts and shows the divider by default.
 */
package com.obvevo.home.ui.personal;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;

public class PersonalItemView extends FrameLayout {
    public TextView mTopView;
    public TextView mBottomView;
    public View line;

    public PersonalItemView(@NonNull Context context) {
        super(context);
        initView();
        setLine(true);

    }

    private void initView() {
        // The text views are created only once. Later calls reuse them and only redo their layout
        // parameters.
        if (mTopView == null){
            mTopView = new TextView(getContext());
            mTopView.setSingleLine(true);
            mTopView.setGravity(Gravity.CENTER);
            mTopView.getPaint().setFakeBoldText(true);
            mTopView.setEllipsize(TextUtils.TruncateAt.END);
            mTopView.setIncludeFontPadding(false);
            mTopView.setTextSize(ScreenAdapter.dpToPx(52));
            mTopView.setTextColor(Color.parseColor("#CCFFFFFF"));
        }

        // A view that already has a parent cannot be added again, so the top text is detached
        // first.
        if (mTopView.getParent() != null){
            removeView(mTopView);
        }

        // The top text is 50 design pixels tall and starts 40 from the top, so it ends at 90. That
        // leaves a 17 pixel gap before the caption, which starts at 107.
        LayoutParams topLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenAdapter.scaleDesignPx(50));
        topLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        topLayoutParams.rightMargin = ScreenAdapter.scaleDesignPx(24);
        topLayoutParams.leftMargin = ScreenAdapter.scaleDesignPx(24);
        topLayoutParams.topMargin = ScreenAdapter.scaleDesignPx(40);

        addView(mTopView, topLayoutParams);

        if (mBottomView == null){
            mBottomView = new TextView(getContext());
            mBottomView.setIncludeFontPadding(false);
            mBottomView.setTextSize(ScreenAdapter.dpToPx(20));
            mBottomView.setGravity(Gravity.CENTER);
            mBottomView.setSingleLine(true);
            mBottomView.setEllipsize(TextUtils.TruncateAt.END);
            mBottomView.setTextColor(Color.parseColor("#66ffffff"));
        }

        LayoutParams bottomLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.rightMargin = ScreenAdapter.scaleDesignPx(24);
        bottomLayoutParams.leftMargin = ScreenAdapter.scaleDesignPx(24);
        bottomLayoutParams.topMargin = ScreenAdapter.scaleDesignPx(107);
        bottomLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        addView(mBottomView, bottomLayoutParams);
    }

    public void setTopText(String text) {
        if (mTopView != null){
            mTopView.setText(text);
        }
    }

    public void setBottomText(String text) {
        if (mBottomView != null){
            mBottomView.setText(text);
        }

    }

    /**
     * Showing creates the divider on first use and re-adds it with fresh parameters. Hiding
     * removes it but keeps the view, so a later show reuses it. The divider is 1 by 78 design
     * pixels, aligned to the end edge and 44 from the top.
     */
    public void setLine(boolean isShow){
        if (isShow){
            if (line == null){
                line = new View(getContext());
                line.setBackgroundColor(Color.parseColor("#33ffffff"));
            }
            LayoutParams layoutParams = new LayoutParams(ScreenAdapter.scaleDesignPx(1), ScreenAdapter.scaleDesignPx(78));
            layoutParams.gravity = Gravity.END;
            layoutParams.topMargin = ScreenAdapter.scaleDesignPx(44);

            // The divider is detached before being added again, because a view that already has a
            // parent cannot be re-added.
            if (line.getParent() != null){
                removeView(line);
            }

            addView(line,layoutParams);

        }else {
            if (line != null && line.getParent() != null){
                removeView(line);
            }
        }

    }

}
