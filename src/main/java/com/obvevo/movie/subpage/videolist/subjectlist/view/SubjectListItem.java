/*
 * Draws one subject row: a rounded focus frame, a centred single-line title, and a small yellow
 * bar that marks the selected subject. onUpdateData binds the text and position whenever the row
 * is bound. setFocusState restyles the row when its focus changes. Both read the layout's static
 * mSelectIndex to decide whether to show the selected style.
 */
package com.obvevo.movie.subpage.videolist.subjectlist.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.obvevo.movie.R;
import com.obvevo.movie.baseview.BaseFocusView;
import com.obvevo.movie.subpage.videolist.subjectlist.bean.SubjectListBean;
import com.obbetia.ui.api.CircleImageView;
import com.obbetia.ui.api.SkyText;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;

public class SubjectListItem extends FrameLayout implements NewRecycleAdapterItem<SubjectListBean.SubjectInfo>{

	public CircleImageView mFlagView;
	public SkyText mTitleView;
	public BaseFocusView mFocusView;
	/**
	 * Stays -1 until the row is first bound, so an unbound row never matches mSelectIndex, which
	 * only ever holds list positions.
	 */
	public int mCurPosition = -1;

	public SubjectListItem(Context context) {
		super(context);
		init();
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	private void init(){
		mFocusView = new BaseFocusView(getContext());
		mFocusView.setFocus(false);
		mFocusView.setSolidVisible(false);
		mFocusView.setRadius(ScreenAdapter.scaleDesignPx(140));
		// The frame is 10 design pixels wider and taller than the 168 by 60 base size.
		addView(mFocusView, new LayoutParams(ScreenAdapter.scaleDesignPx(168) + ScreenAdapter.scaleDesignPx(10), ScreenAdapter.scaleDesignPx(60) + ScreenAdapter.scaleDesignPx(10)));

		mTitleView = new SkyText(getContext());
		mTitleView.setGravity(Gravity.CENTER_VERTICAL);
		mTitleView.setTextSize(ScreenAdapter.dpToPx(32));
		mTitleView.setTextColor(0xccffffff);
		mTitleView.setSingleLine(true);
		mTitleView.setEllipsize(TextUtils.TruncateAt.END);
		// Titles wider than 130 design pixels end in an ellipsis until the row gains focus.
		mTitleView.setMaxWidth(ScreenAdapter.scaleDesignPx(130));
		addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		mFlagView = new CircleImageView(getContext());
		mFlagView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.yellow_FFCC00)));
		mFlagView.setCornerRadiu(ScreenAdapter.scaleDesignPx(2));
		mFlagView.setVisibility(View.INVISIBLE);
		// Hidden unless this row is the selected one and is not focused.
		addView(mFlagView, new LayoutParams(ScreenAdapter.scaleDesignPx(4), ScreenAdapter.scaleDesignPx(40), Gravity.CENTER_VERTICAL));
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onUpdateData(SubjectListBean.SubjectInfo data,int positon) {
		mCurPosition = positon;
		if(data != null){
			mTitleView.setText(data.recommend_name);
			mTitleView.setTextColor(hasFocus() ? 0xff000000 : 0xccffffff);
			mFlagView.setVisibility(View.INVISIBLE);

			// The selected style applies only when the row is unfocused; a focused row keeps black
			// text.
			if(SubjectListLayout.mSelectIndex == mCurPosition && !hasFocus()){
				mTitleView.setTextColor(getResources().getColor(R.color.yellow_FFCC00));
				mFlagView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void clearItem() {
	}

	@Override
	public void refreshUI() {
	}

	public void setFocusState(boolean curState){
		mFocusView.setFocus(curState);
		mFocusView.setSolidVisible(curState);
		mTitleView.setTextColor(curState ? 0xff000000 : 0xccffffff);
		mFlagView.setVisibility(View.INVISIBLE);

		if(curState){
			// A marquee only runs while the view is selected, which is set below; the limit of -1
			// repeats it indefinitely.
			mTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			mTitleView.setMarqueeRepeatLimit(-1);
		}else{
			mTitleView.setEllipsize(TextUtils.TruncateAt.END);
			// Losing focus brings back the yellow mark if this row is still the selected one.
			if(SubjectListLayout.mSelectIndex == mCurPosition){
				mTitleView.setTextColor(getResources().getColor(R.color.yellow_FFCC00));
				mFlagView.setVisibility(View.VISIBLE);
			}
		}
		mTitleView.setSelected(curState);
		ScreenAdapter.animateFocus(this, curState);
	}

	@Override
	public void destroy() {
	}

}
