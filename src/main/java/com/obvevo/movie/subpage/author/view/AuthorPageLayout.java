/*
 * Lays out an author page for remote-key navigation: a header view on top, a grid of small video
 * items below it, a loading indicator and, when there is nothing to show, a placeholder image. The
 * page handles the list's boundary, focus and key callbacks. Pressing up at the list's top edge
 * hands focus to the header, pressing down from the first row slides the header and list upward
 * together, and up or BACK slides them back. needScroll, set in setListData, controls whether that
 * sliding happens.
 */
package com.obvevo.movie.subpage.author.view;

import android.content.Context;
import android.support.v7.widget.NewRecycleAdapter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.obvevo.movie.R;

import app.ScreenAdapter;
import app.cheese.base.CheeseLog;

import com.obvevo.home.ui.reference.relate.data.AuthorEvaluateData;
import com.obvevo.movie.baseview.BaseVideoItem;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obbetia.ui.api.SkyWithBGLoadingView;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.ui.newrecycleview.NewRecycleLayout;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnItemFocusChangeListener;
import com.obbetia.ui.newrecycleview.OnLoadMoreListener;

import java.util.List;

public class AuthorPageLayout extends FrameLayout implements OnClickListener,OnBoundaryListener,OnItemFocusChangeListener{
	public AuthorPageTopLayout mTopLayout;
	public NewRecycleLayout<ItemData> mListView;
	public View mNoContentLayout;
	public NewRecycleAdapter<ItemData> mAdapter;
	public OnTopItemClickListener mListener;
	public SkyWithBGLoadingView skyLoadingView;
	/**
	 * This is true only when the last data set passed to setListData held more than four items.
	 * onOtherKeyEvent relies on it to know that mAdapter has been set.
	 */
	public boolean needScroll =false;
	public AuthorPageLayout(Context context) {
		super(context);
		setClipChildren(false);
		setClipToPadding(false);
		mTopLayout = new AuthorPageTopLayout(context);
		// The header starts unfocusable; onTopBoundary, BACK or setTopFocusble make it focusable
		// again.
		mTopLayout.setTopFocusble(false);
		mTopLayout.setOnClickListener(this);
		addView(mTopLayout);

		mListView = new NewRecycleLayout<ItemData>(context, 4, 1);
		mListView.setClipChildren(false);
		mListView.setClipToPadding(false);
		mListView.setMiddleScroll(true);
		mListView.setPadding(0, 0, 0, ScreenAdapter.scaleDesignPx(20));
		mListView.setItemSpace(ScreenAdapter.scaleDesignPx(40), ScreenAdapter.scaleDesignPx(23));
		LayoutParams infop = new LayoutParams(ScreenAdapter.scaleDesignPx(1800), ScreenAdapter.scaleDesignPx(1080));
		// The 23 px subtracted equals the vertical item spacing set above, giving a top margin of
		// 449 design px.
		infop.topMargin = ScreenAdapter.scaleDesignPx(472) - ScreenAdapter.scaleDesignPx(23);
		infop.leftMargin = ScreenAdapter.scaleDesignPx(40);
		addView(mListView,infop);
		mListView.setmBoundaryListener(this);
		mListView.setmItemFocusChangeListener(this);
		
		skyLoadingView = new SkyWithBGLoadingView(getContext());
		skyLoadingView.dismissLoading();
		LayoutParams loadp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadp.gravity = Gravity.CENTER_HORIZONTAL;
		loadp.topMargin = ScreenAdapter.scaleDesignPx(500);
		addView(skyLoadingView,loadp);
	}

	public void setOnTopItemClickListener(OnTopItemClickListener mListener) {
		this.mListener = mListener;
	}
	@Override
	public void onClick(View view) {
		if(null != mListener)mListener.onTopClick();
	}
	
	@Override
	public boolean onLeftBoundary(View currentView, int currentPosition) {
		ScreenAdapter.getInstance().shakeHorizontal(currentView).start();
		return true;
	}
	@Override
	public boolean onRightBoundary(View currentView, int currentPosition) {
		ScreenAdapter.getInstance().shakeHorizontal(currentView).start();
		return true;
	}
	@Override
	public boolean onTopBoundary(View currentView, int currentPosition) {
		mTopLayout.setTopFocusble(true);
		mTopLayout.setTopFocus();
		return true;
	}
	@Override
	public boolean onDownBoundary(View currentView, int currentPosition) {
		ScreenAdapter.getInstance().shakeVertical(currentView).start();
		return true;
	}
	@Override
	public void focusChange(View currentView, int position, boolean hasFocus) {
		if(hasFocus){
			CheeseLog.info2("lgx", "focusChange--position-->"+position);
		}
		// Each cell draws its own focus state, so the flag is passed on to BaseVideoItem cells.
		if(currentView instanceof BaseVideoItem){
        	((BaseVideoItem)currentView).setItemFocus(hasFocus);
		}
	}
	@Override
	public boolean onOtherKeyEvent(View currentView, int position, int keyCodeErrorType){
		if(keyCodeErrorType == KeyEvent.KEYCODE_DPAD_DOWN){
			if(mListView.isFirstRow(position) && needScroll){
				// The slide distance depends on the adapter's item count: 5 to 8 items give 90
				// design px, and more than 8 give 452. For example, 6 items lift the header and
				// list by 90, and 12 items lift them by 452.
				int translationy = ScreenAdapter.scaleDesignPx(452);
				if(mAdapter.getItemCount() > 4 &&  mAdapter.getItemCount() < 9){
					translationy = ScreenAdapter.scaleDesignPx(90);
				}else if(mAdapter.getItemCount() > 8){
					translationy = ScreenAdapter.scaleDesignPx(452);
				}
				// The header and list move by the same negative offset so they stay aligned; the
				// slides back use 250 ms instead of 150.
				mTopLayout.animate().translationY(-translationy).setDuration(150).setInterpolator(new LinearInterpolator()).start();
				mListView.animate().translationY(-translationy).setDuration(150).setInterpolator(new LinearInterpolator()).start();
			}
		}else if(keyCodeErrorType == KeyEvent.KEYCODE_DPAD_UP){
			if(mListView.getRow(position) == 2 && needScroll){
				mTopLayout.animate().translationY(0).setDuration(250).setInterpolator(new LinearInterpolator()).start();
				mListView.animate().translationY(0).setDuration(250).setInterpolator(new LinearInterpolator()).start();
			}
		}else if(keyCodeErrorType == KeyEvent.KEYCODE_BACK){
			// BACK jumps the list to its first item, gives focus to the header and undoes any
			// slide.
			mListView.scrollToPosition(0);
			mTopLayout.setTopFocusble(true);
			mTopLayout.setTopFocus();
			mTopLayout.animate().translationY(0).setDuration(250).setInterpolator(new LinearInterpolator()).start();
			mListView.animate().translationY(0).setDuration(250).setInterpolator(new LinearInterpolator()).start();
			return true;
		}
		return false;
	}
	
	public void scrollToPosition(int position) {
		mListView.scrollToPosition(position);
	}
	/**
	 * The placeholder is removed first so the list is visible again even if the new data turns out
	 * to be empty.
	 */
	public void setListData(List<ItemData> mData){
		if(null != mNoContentLayout){
			removeView(mNoContentLayout);
			mNoContentLayout = null;
			mListView.setVisibility(View.VISIBLE);
		}
		// For null or empty data nothing else changes, so any previous adapter stays in place.
		if(mData != null && mData.size()>0){
			if(mData.size() > 4){
				needScroll = true;
			}else{
				needScroll = false;
			}
		// A new adapter is built on every call, and each cell is created as a small BaseVideoItem.
		mAdapter = new NewRecycleAdapter<ItemData>(mData, 1) {
				@Override
				public NewRecycleAdapterItem<ItemData> onCreateItem(Object type) {
					return new BaseVideoItem(AuthorPageLayout.this.getContext(),BaseVideoItem.ITEM_TYPE_SMALL);
				}
			};
			mListView.setRecyclerAdapter(mAdapter);
			mListView.setSelection(0);
			if(mListView.getVisibility() != View.VISIBLE)mListView.setVisibility(View.VISIBLE);
		}
	}
	public void setFansNumber(String text){
		mTopLayout.setFansNumber(text);
	}

	
	public void setFollowText(boolean isFollow){
		mTopLayout.setFollowText(isFollow);
	}
	public void setAuthorData(ItemData mData){
		mTopLayout.onUpdateData(mData, 0);
		mTopLayout.refreshUI();
	}
	
	public void setTopAuthorData(NResultData mData){
		mTopLayout.setTopAuthorData(mData);
	}
	
	public void setEvaluateData(AuthorEvaluateData evaluateData){
		if(null != mTopLayout)mTopLayout.setEvaluateData(evaluateData);
	}
	
	/**
	 * This only notifies the list; the inserted items are expected to already be in the current
	 * adapter's data.
	 */
	public void updataListData(int positionStart, int itemCount) {
		mListView.notifyItemRangeInserted(positionStart, itemCount);
	}
	
	public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
		mListView.setmItemClickListener(mItemClickListener);
	}
	public void setOnLoadMoreListener(OnLoadMoreListener mLoadMoreListener) {
		mListView.setmLoadMoreListener(mLoadMoreListener);
	}
	
	public void setTopFocusble(boolean isFocusble){
		mTopLayout.setTopFocusble(isFocusble);
	}
	
	public boolean isFollow(){
		return mTopLayout.isFollow();
	}
	
	/**
	 * The placeholder is created once and centered at 646 by 367 design px. The list stays hidden
	 * until setListData removes the placeholder.
	 */
	public void showNoContenView(){
		if(mNoContentLayout == null){		
			mNoContentLayout = new View(getContext());
			// empty-content placeholder drawable
			mNoContentLayout.setBackgroundResource(R.drawable.content_not_have);
			LayoutParams params = new LayoutParams(ScreenAdapter.scaleDesignPx(646),ScreenAdapter.scaleDesignPx(367),Gravity.CENTER);
			addView(mNoContentLayout,params);
		}
		if(mListView != null)
			mListView.setVisibility(View.GONE);
	}
	
	
	public void showLoading(){
		// The isSpinning checks make repeated show or hide calls do nothing.
		if(!skyLoadingView.isSpinning()){
			skyLoadingView.showLoading();
		}
	}
	public void hideLoading(){
		if(skyLoadingView.isSpinning()){
			skyLoadingView.dismissLoading();
		}
	}
	public interface OnTopItemClickListener{
		public void onTopClick();
	}
}
