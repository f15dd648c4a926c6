/*
 * Builds a two-line caption cell: a large bold single-line text on top, a smaller, dimmer line
 * below, and a thin vertical divider on the right edge. The constructor lays out both texts and
 * then adds the divider. Callers fill the texts through the setters and can remove or restore the
 * divider with setLine.
 */
package com.obvevo.movie.subpage.author.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ScreenAdapter;

public class AuthorInfoItem extends FrameLayout{
	public TextView mTopView;
	public TextView mBottomView;
	public View line;
	public AuthorInfoItem(Context context) {
		super(context);
		initView();		
		setLine(true);
	}
	private void initView(){
		// Views are created only once, so a repeated initView reuses them while padding and layout
		// params are applied again.
		if(mTopView == null){
			mTopView = new TextView(getContext());
			mTopView.setSingleLine(true);
			mTopView.setGravity(Gravity.CENTER);
			mTopView.getPaint().setFakeBoldText(true);
			mTopView.setEllipsize(TruncateAt.END);
			mTopView.setIncludeFontPadding(false);
			mTopView.setTextSize(ScreenAdapter.dpToPx(52));
			mTopView.setTextColor(Color.parseColor("#CCFFFFFF"));
		}
		mTopView.setPadding(ScreenAdapter.scaleDesignPx(46), 0, ScreenAdapter.scaleDesignPx(46), 0);
		// The view is detached first because addView rejects a child that already has a parent.
		if(mTopView.getParent() != null)
			removeView(mTopView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,ScreenAdapter.scaleDesignPx(52));
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		params.topMargin = ScreenAdapter.scaleDesignPx(40);
		addView(mTopView,params);
		if(mBottomView == null){
			mBottomView = new TextView(getContext());
			mBottomView.setIncludeFontPadding(false);
			mBottomView.setTextSize(ScreenAdapter.dpToPx(20));
			mBottomView.setGravity(Gravity.CENTER);
			mBottomView.setSingleLine(true);
			mBottomView.setEllipsize(TruncateAt.END);
			mBottomView.setTextColor(Color.parseColor("#66ffffff"));
		}
		LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		// The top text ends at 40 + 52 = 92 design px, so a 107 px margin leaves about 15 px
		// between the two lines.
		params2.topMargin = ScreenAdapter.scaleDesignPx(107);
		params2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		addView(mBottomView,params2);
	}
	
	public void setTopText(String text){
		if(null != mTopView)mTopView.setText(text);
	}
	public void setBottomText(String text){
		if(null != mBottomView)mBottomView.setText(text);
	}
	
	public void setLine(boolean isAdd){
		if(isAdd){
			if(line == null){
				line = new View(getContext());
				line.setBackgroundColor(Color.parseColor("#33ffffff"));
			}
			// The divider is 1 by 78 design px, pinned to the end side and starting 44 px down,
			// near the top text's 40 px offset.
			LayoutParams linep = new LayoutParams(ScreenAdapter.scaleDesignPx(1), ScreenAdapter.scaleDesignPx(78));
			linep.gravity = Gravity.END;
			linep.topMargin = ScreenAdapter.scaleDesignPx(44);
			if(line.getParent() != null)
				removeView(line);
			addView(line,linep);
		}else{
			// Removal is skipped when the divider was never created or is already detached.
			if(line != null && line.getParent() != null)
				removeView(line);
		}
	}
}
