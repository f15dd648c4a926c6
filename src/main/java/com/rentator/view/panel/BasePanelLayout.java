/*
 * A panel with a title strip (mTitleLayout holding mTitleView) above a content FrameLayout. The
 * content's top margin is derived from the title height plus contentTopMargin and
 * contentTopOffset. The strip starts hidden; updateTitleVisible shows or hides it from
 * isTitleVisible and recomputes the margin (zero when hidden). setTopOffset and setTitleHeight
 * change the inputs to that margin.
 */
package com.rentator.view.panel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;
import com.rentator.R;

public class BasePanelLayout extends FrameLayout {
    public static final int DEFAULT_TITLE_TEXT_SIZE = 48;
    public static final int DEFAULT_COLOR = Color.WHITE;
    
    public TextView mTitleView;
    public FrameLayout mContentLayout;
    public FrameLayout mTitleLayout;
    public FrameLayout.LayoutParams content_p;
    public int contentTopMargin = 20;
    /**
     * Starts at 0; the constructor adds getTopOffset() to it, giving 20.
     */
    public int contentTopOffset = 0; // 偏移
    public int mColor = DEFAULT_COLOR;
    
    public FrameLayout getPanelContentLayout() {
        return mContentLayout;
    }

    public BasePanelLayout(Context context) {
        super(context);
        // Clipping is off here and on the content layout, so children may draw beyond these
        // bounds.
        this.setClipChildren(false);
        this.setClipToPadding(false);
        mTitleView = new TextView(context);
        mTitleLayout = new FrameLayout(context);
        
        mColor = getResources().getColor(R.color.color_panel_title);
        mTitleView.setTextColor(getResources().getColor(R.color.color_panel_title));
        mTitleView.setTextSize(ScreenAdapter.dpToPx(DEFAULT_TITLE_TEXT_SIZE));
        mTitleView.getPaint().setFakeBoldText(true);
        mTitleView.setGravity(Gravity.BOTTOM | Gravity.START);
        mTitleView.setSingleLine(true);
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenAdapter.scaleDesignPx(108));
        addView(mTitleLayout, param);
        mTitleLayout.addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Hidden until updateTitleVisible decides otherwise.
        mTitleLayout.setVisibility(View.GONE);
        // getTopOffset is called from the constructor, so a subclass override runs before that
        // subclass's own field initialisers.
        contentTopOffset += getTopOffset();
        mContentLayout = new FrameLayout(context);
        this.mContentLayout.setClipChildren(false);
        this.mContentLayout.setClipToPadding(false);
        content_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Initially scaleDesignPx(20 + 20 + 108) = scaleDesignPx(148); later recalculations add
        // the title's pixel height instead of 108 design units.
        content_p.topMargin = ScreenAdapter.scaleDesignPx(contentTopMargin + contentTopOffset + 108);
        addView(mContentLayout, content_p);
    }

    public void destroy() {
        mContentLayout.removeAllViews();
    }

    public boolean isTitleVisible() {
         return true;
    }

    public BasePanelLayout setTitle(String title) {
        if (title != null) mTitleView.setText(title);
        updateTitleVisible();
        return this;
    }

    public BasePanelLayout setTitleSize(int sp) {
        mTitleView.setTextSize(sp);
        return this;
    }

    /**
     * -1 resets to the resource colour without changing mColor; -1 is the same int as Color.WHITE,
     * so white passed here is treated as a reset.
     */
    public BasePanelLayout setTitleColor(int color) {
    	if (color != -1) {
    		mColor = color;
    		mTitleView.setTextColor(mColor);
        } else {
        	mTitleView.setTextColor(getResources().getColor(R.color.color_panel_title));
        }
        return this;
    }
    
    public BasePanelLayout setTitleHeight(int height) {
        // Relies on the params set when the strip was added in the constructor; the content margin
        // is not recomputed here.
        ViewGroup.LayoutParams params = mTitleLayout.getLayoutParams();
        params.height = height;
        mTitleLayout.setLayoutParams(params);
        return this;
    }

    /**
     * Replaces, not adds to, the offset; with margin 30, contentTopMargin 20 and a strip 108 px
     * high, the margin becomes scaleDesignPx(50) + 108.
     */
    public void setTopOffset(int margin) {
    	this.contentTopOffset = margin;
    	ViewGroup.LayoutParams params = mTitleLayout.getLayoutParams();
    	if (params != null) {
	    	content_p.topMargin = ScreenAdapter.scaleDesignPx(contentTopMargin + contentTopOffset) + params.height;
	        mContentLayout.setLayoutParams(content_p);
    	}
    }
    
    public int getTopOffset() {
    	return 20;
    }

    public void updateTitleVisible() {
    	int visible = isTitleVisible() ? View.VISIBLE : View.GONE;
        if (mTitleLayout != null) {
        	if (visible == View.GONE) {
                // A hidden title leaves no gap above the content.
                content_p.topMargin = 0;
                mContentLayout.setLayoutParams(content_p);
        	} else {
                ViewGroup.LayoutParams params = mTitleLayout.getLayoutParams();
        		if (params != null) {
        	    	content_p.topMargin = ScreenAdapter.scaleDesignPx(contentTopMargin + contentTopOffset) + params.height;
        	        mContentLayout.setLayoutParams(content_p);
        		}
        	}
        	mTitleLayout.setVisibility(visible);
        }
    }
    
    public void setScale(float scale) {
    	
    }
    
}
