/*
 * Lays out a personal-shortcut tile: a focus background, a centered row of a 26-pixel icon and a
 * one-line label, and a small red dot at the top right. Each setBlockData removes every child and
 * re-adds the same icon, label and dot objects, so text, icon and dot visibility set earlier
 * survive a rebind. setFocus switches the label to black or light white and tints the icon to
 * match.
 */
package com.obvevo.home.ui.reference.personal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ScreenAdapter;

import com.rentator.model.Container;
import com.rentator.view.block.BlockLayout;
import com.obbetia.ui.api.CircleImageView;

public class MySortReferenceView extends BlockLayout {
    public TextView mDescView;
    public ImageView mIcon;
    public CircleImageView mFlagView;
    /**
     * Drawable id from setIcon. It is 0 when none is set, and setFocus then leaves the icon
     * untouched.
     */
    public int mResId;

    public MySortReferenceView(Context context) {
        super(context);
    }

    @Override
    public void setBlockData(Container container) {
        super.setBlockData(container);
        removeAllViews();
        // Re-added first so it is drawn beneath the content.
        addView(mFocusBgView);
        addChild();
        mFocusBgView.setFocusShape(true);
    }

    private void addChild() {
        LinearLayout mMainLayout = new LinearLayout(getContext());
        FrameLayout.LayoutParams mainLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLp.gravity = Gravity.CENTER;
        addView(mMainLayout,mainLp);

        if(mIcon == null){
            mIcon = new ImageView(getContext());
        }
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(ScreenAdapter.scaleDesignPx(26), ScreenAdapter.scaleDesignPx(26));
        // A reused view must leave its old parent before it can join the new row, or addView
        // throws.
        if(mIcon != null && mIcon.getParent()!=null){
            ((ViewGroup) mIcon.getParent()).removeView(mIcon);
        }
        mMainLayout.addView(mIcon,iconLp);

        if(mDescView==null){
            mDescView = new TextView(getContext());
            mDescView.setTextColor(Color.parseColor("#99FFFFFF"));
            mDescView.setIncludeFontPadding(false);
            mDescView.setSingleLine(true);
            mDescView.getPaint().setFakeBoldText(true);
            mDescView.setTextSize(ScreenAdapter.dpToPx(24));
            mDescView.setEllipsize(TextUtils.TruncateAt.END);
        }
        LinearLayout.LayoutParams descLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descLp.leftMargin = ScreenAdapter.scaleDesignPx(10);
        if(mDescView !=null && mDescView.getParent()!=null){
            ((ViewGroup) mDescView.getParent()).removeView(mDescView);
        }
        mMainLayout.addView(mDescView,descLp);

        if(mFlagView == null){
            mFlagView = new CircleImageView(getContext());
            // The dot is 8x8 design pixels with a corner radius of 4, half its side, and it starts
            // hidden until the presenter shows it.
            mFlagView.setCornerRadiu(ScreenAdapter.scaleDesignPx(4));
            mFlagView.setImageDrawable(new ColorDrawable(Color.parseColor("#ff3232")));
            mFlagView.setVisibility(INVISIBLE);
        }
        FrameLayout.LayoutParams flagLp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(8), ScreenAdapter.scaleDesignPx(8));
        flagLp.gravity = Gravity.RIGHT;
        flagLp.topMargin = ScreenAdapter.scaleDesignPx(10);
        flagLp.rightMargin = ScreenAdapter.scaleDesignPx(10);
        if(mFlagView!=null && mFlagView.getParent()!=null){
            removeView(mFlagView);
        }
        addView(mFlagView,flagLp);
    }

    public void  setDescView(String descText){
        // mDescView exists only after setBlockData has run addChild, so calling this earlier
        // throws.
        mDescView.setText(descText);
    }

    public void setFlagViewVisible(int visible){
        if(mFlagView!=null){
            if(mFlagView.getVisibility()!=visible){
                mFlagView.setVisibility(visible);
            }
        }
    }

    @Override
    public void setFocus(boolean focus) {
        super.setFocus(focus);
        if(mDescView!=null){
            mDescView.setTextColor(Color.parseColor(focus?"#FF000000":"#CCFFFFFF"));
        }
        if(mIcon!=null && mResId>0){
            // The drawable is reloaded from mResId on each focus change and tinted black when
            // focused and white otherwise, while the label turns opaque black or light white.
            mIcon.setImageDrawable(focus?ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(mResId),Color.BLACK):ScreenAdapter.getInstance().tintDrawable(getResources().getDrawable(mResId),Color.WHITE));
        }
    }

    public void setIcon(int resId){
        mResId = resId;
        // The first image is the untinted drawable, and tinting begins with the next setFocus;
        // like setDescView, this needs addChild to have run.
        mIcon.setImageDrawable(getResources().getDrawable(resId));
    }

}
