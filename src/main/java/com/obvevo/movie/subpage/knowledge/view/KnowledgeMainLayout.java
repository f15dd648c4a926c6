/*
 * Lays out the knowledge screen as a FrameLayout holding a KnowledgeLeftLayout column, a
 * KnowledgeTopLayout strip and a vertical NewRecycleLayout grid of BaseVideoItem tiles, with a
 * no-content image and a loading spinner added on first use. The class listens to the grid for
 * clicks, focus, boundary keys and load-more and turns them into OnVideoListEventListener calls,
 * while left and top listeners pass straight to their child layouts. The grid's top margin and
 * height depend on whether the chosen category has tags, and its padding changes as focus moves
 * between rows. mLastVideoFocusPos remembers the focused tile so setDefultVideoFocus can return to
 * it.
 */
package com.obvevo.movie.subpage.knowledge.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.NewRecycleAdapter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.obvevo.movie.R;
import com.obvevo.movie.baseview.BaseVideoItem;
import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.classify.ClassifyClassListItemData;
import com.obbetia.ui.api.SkyWithBGLoadingView;
import com.obbetia.ui.newrecycleview.NewRecycleAdapterItem;
import com.obbetia.ui.newrecycleview.NewRecycleLayout;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;
import com.obbetia.ui.newrecycleview.OnItemClickListener;
import com.obbetia.ui.newrecycleview.OnItemFocusChangeListener;
import com.obbetia.ui.newrecycleview.OnLoadMoreListener;
import com.obbetia.util.UiCompat;

import java.util.List;

/**
 * 知识加载界面主体展示
 *
 */
public class KnowledgeMainLayout extends FrameLayout implements
		OnBoundaryListener, OnItemFocusChangeListener, OnItemClickListener,
		OnLoadMoreListener {

	public KnowledgeLeftLayout mLeftLayout;

	public KnowledgeTopLayout mTopLayout;

	public NewRecycleLayout<ItemData> mVideoListView;

	/**
	 * Layout params of the grid, kept so refreshVideoLayoutParams can edit and reapply them.
	 */
	public FrameLayout.LayoutParams mVideoP;

	public NewRecycleAdapter<ItemData> mVideoAdapter;

	public OnVideoListEventListener mListener;

	// 无内容提示页面
	public View noContenView;
	public LayoutParams errorP;

	/**
	 * Inner padding of the grid; its margins subtract these values so the first tiles line up at
	 * design positions 336 and 160.
	 */
	public int mVideoLeftPadding;

	public int mVideoTopPadding;

	public SkyWithBGLoadingView mLoadingView;

	/**
	 * Set by showError and cleared by initVideoListData.
	 */
	public boolean isDataEmpty = false;

	// 监听预览列表时item焦点停留的位置
	public int mLastVideoFocusPos = 0;

	public KnowledgeMainLayout(Context context) {
		super(context);
		intView();
		initVideoList();
	}

	// 初始化分页内右侧内容
	private void initVideoList() {

		mVideoLeftPadding = ScreenAdapter.scaleDesignPx(33);
		mVideoTopPadding = ScreenAdapter.scaleDesignPx(35);

		mVideoListView = new NewRecycleLayout<ItemData>(getContext(), 3);
		mVideoListView.setClipChildren(false);
		mVideoListView.setClipToPadding(false);
		// 上下选中item居中处理
		mVideoListView.setMiddleScroll(true);
		// 纵向列表
		mVideoListView.setOrientation(1);
		mVideoListView.setItemSpace(ScreenAdapter.scaleDesignPx(0),
				ScreenAdapter.scaleDesignPx(0));
		mVideoListView.setPadding(mVideoLeftPadding, mVideoTopPadding, 0,
				ScreenAdapter.scaleDesignPx(0));

		// In design units this gives 1920-336 = 1584 wide and 1080-160+35 = 955 tall, with margins
		// 336-33 = 303 and 160-35 = 125; each term is scaled separately.
		mVideoP = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(1920)
				- ScreenAdapter.scaleDesignPx(336),
				ScreenAdapter.scaleDesignPx(1080)
						- ScreenAdapter.scaleDesignPx(160) + mVideoTopPadding);
		mVideoP.leftMargin = ScreenAdapter.scaleDesignPx(336)
				- mVideoLeftPadding;
		mVideoP.topMargin = ScreenAdapter.scaleDesignPx(160) - mVideoTopPadding;
		addView(mVideoListView, mVideoP);

		// The grid reports clicks, focus, boundaries and load-more back to this class, which
		// forwards them to mListener.
		mVideoListView.setmBoundaryListener(this);
		mVideoListView.setmItemClickListener(this);
		mVideoListView.setmItemFocusChangeListener(this);
		mVideoListView.setmLoadMoreListener(this);
		mVideoListView.setVerticalFadingEdgeEnabled(true);
		mVideoListView.setFadingEdgeLength(ScreenAdapter.scaleDesignPx(60));
	}

	// 构造ui布局
	private void intView() {

		// The left column gets the full 1080 design height; the top strip sits at design position
		// 316, 65.
		mLeftLayout = new KnowledgeLeftLayout(getContext());
		addView(mLeftLayout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, ScreenAdapter
						.scaleDesignPx(1080)));

		mTopLayout = new KnowledgeTopLayout(getContext());
		FrameLayout.LayoutParams pT = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		pT.topMargin = ScreenAdapter.scaleDesignPx(65);
		pT.leftMargin = ScreenAdapter.scaleDesignPx(316);
		addView(mTopLayout, pT);
	}

	// 刷新右侧内容布局高度
	private void refreshVideoLayoutParams(ClassifyClassListItemData data) {
		// A category with tags moves the grid down. With tags, the top margin is 250-35 = 215 and
		// the height 1080-250+35 = 865 design units; without them, 125 and 955. The grid therefore
		// loses 90 units at the top. Null data or an empty tags list takes the second branch.
		if (data != null && data.tags != null && data.tags.size() > 0) {
			mVideoP.height = ScreenAdapter.scaleDesignPx(1080)
					- ScreenAdapter.scaleDesignPx(250) + mVideoTopPadding;
			mVideoP.topMargin = ScreenAdapter.scaleDesignPx(250)
					- mVideoTopPadding;
		} else {
			mVideoP.height = ScreenAdapter.scaleDesignPx(1080)
					- ScreenAdapter.scaleDesignPx(160) + mVideoTopPadding;
			mVideoP.topMargin = ScreenAdapter.scaleDesignPx(160)
					- mVideoTopPadding;
		}
		mVideoListView.setLayoutParams(mVideoP);
	}

	@Override
	public void click(View arg0, int arg1) {
		if (mListener != null && mVideoAdapter != null) {
			mListener.onVideoItemClick(mVideoAdapter.getItem(arg1), arg0, arg1);

		}
	}

	// hasFoucs焦点 slectPos获取焦点的位置
	@Override
	public void focusChange(View itemView, int slectPos, boolean hasFoucs) {
		if (hasFoucs) {
			if (Build.VERSION_CODES.JELLY_BEAN_MR1 == Build.VERSION.SDK_INT) {
				UiCompat.getInstance().requestRefresh((Rect) null);

			}
		}
		// Only BaseVideoItem tiles get the focus look.
		if (itemView instanceof BaseVideoItem) {
			((BaseVideoItem) itemView).setItemFocus(hasFoucs);
		}
		// 重新布局右侧间距
		if (hasFoucs) {
			// Padding follows the focused row. A row where getRow is above 1 and which is not the
			// last drops top and bottom padding. The first row restores the top padding. The last
			// row gets 100 units of bottom padding and none on top. Each branch runs only when the
			// padding differs, so moving within one row does not reset it.
			if (mVideoListView.getRow(slectPos) > 1
					&& !mVideoListView.isLastRow(slectPos)
					&& (mVideoListView.getPaddingTop() != 0 || mVideoListView
							.getPaddingBottom() != 0)) {
				mVideoListView.setPadding(mVideoLeftPadding,
						ScreenAdapter.scaleDesignPx(0), 0,
						ScreenAdapter.scaleDesignPx(0));
			} else if (mVideoListView.isFirstRow(slectPos)
					&& mVideoListView.getPaddingTop() != mVideoTopPadding) {
				mVideoListView.setPadding(mVideoLeftPadding,
						mVideoTopPadding, 0,
						ScreenAdapter.scaleDesignPx(0));
			} else if (mVideoListView.isLastRow(slectPos)
					&& mVideoListView.getPaddingBottom() != ScreenAdapter
							.scaleDesignPx(100)) {
				mVideoListView.setPadding(mVideoLeftPadding, 0, 0,
						ScreenAdapter.scaleDesignPx(100));
			}

			// Remembered for setDefultVideoFocus.
			mLastVideoFocusPos = slectPos;

			// 右侧列表获取焦点时，左侧列表不可获取焦点
			setLeftItemFocusble(false);
		}

	}

	public void hiddenError() {
		// Hides the no-content view only if it exists and is visible.
		if (noContenView != null && noContenView.getVisibility() == View.VISIBLE) {

			noContenView.setVisibility(View.GONE);
		}
	}

	public void hiddenLoadingView() {
		if (mLoadingView != null) {
			mLoadingView.dismissLoading();
		}
	}

	/**
	 * Starts a fresh list: clears the empty flag and the remembered focus, shows the grid again if
	 * showError hid it, restores the first-row padding and installs a new adapter whose items are
	 * all normal BaseVideoItem tiles.
	 */
	public void initVideoListData(List<ItemData> mList) {
		isDataEmpty = false;
		mLastVideoFocusPos = 0;
		if (mVideoListView.getVisibility() != View.VISIBLE) {
			mVideoListView.setVisibility(View.VISIBLE);
		}
		mVideoListView.setPadding(mVideoLeftPadding, mVideoTopPadding, 0,
				ScreenAdapter.scaleDesignPx(0));
		mVideoAdapter = new NewRecycleAdapter<ItemData>(mList, 1) {
			@Override
			public NewRecycleAdapterItem<ItemData> onCreateItem(Object type) {
				return new BaseVideoItem(KnowledgeMainLayout.this.getContext(),
						BaseVideoItem.ITEM_TYPE_NOMAL);
			}
		};
		mVideoListView.setRecyclerAdapter(mVideoAdapter);
	}

	public boolean isDataEmpty() {
		return isDataEmpty;
	}

	public void onDestroy() {
		// Clears the four listeners set in initVideoList after destroying the grid.
		mVideoListView.onDestroy();
		mVideoListView.setmBoundaryListener(null);
		mVideoListView.setmItemClickListener(null);
		mVideoListView.setmItemFocusChangeListener(null);
		mVideoListView.setmLoadMoreListener(null);
	}

	@Override
	public boolean onDownBoundary(View arg0, int arg1) {
		// Down and right edges shake the tile in place; top and left edges go to mListener with
		// the matching D-pad key code.
		ScreenAdapter.getInstance().shakeVertical(arg0).start();
		return true;
	}

	@Override
	public boolean onLeftBoundary(View arg0, int arg1) {
		if (mListener != null) {
			mListener.onVideoItemBound(arg0, arg1, KeyEvent.KEYCODE_DPAD_LEFT);
		}
		return true;
	}

	@Override
	public void onLoadMore(View arg0, int arg1, int arg2) {
		if (mListener != null) {
			mListener.onVideoLoadMore(arg1, arg2);
		}
	}

	@Override
	public void onLoadPre(View arg0, int arg1, int arg2) {

	}

	@Override
	public boolean onOtherKeyEvent(View arg0, int arg1, int arg2) {
		if (mListener != null) {
			// Returns the listener's answer; without a listener the key is not consumed.
			return mListener.onVideoItemOnkeyOther(arg0, arg1, arg2);
		}
		return false;
	}

	@Override
	public boolean onRightBoundary(View arg0, int arg1) {
		ScreenAdapter.getInstance().shakeHorizontal(arg0).start();
		return true;
	}

	@Override
	public boolean onTopBoundary(View arg0, int arg1) {
		if (mListener != null) {
			mListener.onVideoItemBound(arg0, arg1, KeyEvent.KEYCODE_DPAD_UP);
		}
		return true;
	}

	/**
	 * Resets the remembered focus and the padding to the first-row state, matching the scroll to
	 * position 0.
	 */
	public void scrollVideoToDefault() {
		mLastVideoFocusPos = 0;
		mVideoListView.scrollToPosition(0);
		mVideoListView.setPadding(mVideoLeftPadding, mVideoTopPadding, 0,
				ScreenAdapter.scaleDesignPx(0));
	}

	/**
	 * 左侧分类栏获取焦点
	 * 
	 */
	public void setDefultLeftFocus() {
		mLeftLayout.setDefultLeftFocus();
	}

	/**
	 * 顶部分类导航获取焦点
	 * 
	 */
	public void setDefultTopFocus() {
		mTopLayout.setDefultTopFocus();
	}

	/**
	 * 右侧列表获取焦点
	 * 
	 */
	public void setDefultVideoFocus() {
		// Focuses the tile remembered by focusChange, or position 0 after initVideoListData or
		// scrollVideoToDefault.
		mVideoListView.setSelection(mLastVideoFocusPos);
	}

	public void setLeftItemFocusble(boolean isExpand) {
		// focusChange calls this with false; turning the left column back on is up to callers.
		mLeftLayout.setLeftItemFocusble(isExpand);
	}

	public void setLeftItemSelect(ClassifyBaseItemView view, boolean select) {
		mLeftLayout.setLeftItemSelect(view, select);
	}

	/**
	 * 设置左侧分类栏数据
	 * 
	 * @param list
	 * @param mPosition
	 *            选中item位置
	 */
	public void setLeftValue(List<ClassifyClassListItemData> list, int mPosition) {
		mLeftLayout.setLeftValue(list, mPosition);
	}

	public void setMoreVideoListData(int i, int j) {
		// i and j are passed to the grid as the start and count of the inserted range.
		mVideoListView.notifyItemRangeInserted(i, j);
		mVideoListView.dropKeyOneTime();
	}

	public void setOnLeftEventListener(KnowledgeLeftLayout.OnLeftEventListener listener) {
		mLeftLayout.setOnLeftEventListener(listener);
	}

	public void setOnTopEventListener(KnowledgeTopLayout.OnTopEventListener listener) {
		mTopLayout.setOnTopEventListener(listener);
	}

	public void setOnVideoListEventListener(OnVideoListEventListener listener) {
		mListener = listener;
	}

	/**
	 * 设置选中条目参数
	 * 
	 * @param view
	 *            视图本身
	 * @param select
	 *            是否选中
	 */
	public void setTopItemSelect(ClassifyBaseItemView view, boolean select) {
		mTopLayout.setTopItemSelect(view, select);
	}

	/**
	 * 次顶部分类栏数据，可能为null
	 * 
	 * @param data
	 */
	public void setTopSecondValue(ClassifyClassListItemData data) {
		// The grid's height and top margin follow whether the new second-level data has tags.
		mTopLayout.setTopSecondValue(data);
		refreshVideoLayoutParams(data);
	}

	/**
	 * 设置顶部分类栏数据
	 * 
	 * @param list
	 * @param pos
	 */
	public void setTopValue(List<ClassifyClassListItemData> list, int pos) {
		mTopLayout.setTopValue(list, pos);
		// The guard lets pos -1 through for any non-empty list, and the first entry is then used.
		// Example: size 3 with pos -1 uses list.get(0), while size 3 with pos 5 skips the refresh.
		// A null list also skips it.
		if (list != null && list.size() > pos) {
			refreshVideoLayoutParams(pos != -1 ? list.get(pos) : list.get(0));
		}

	}

	/**
	 * @param errType
	 *            0:居中显示
	 *            1:按固定边距显示
	 */
	public void showError(int errType) {

		isDataEmpty = true;
		// The no-content view is created once, centred, then reused; the grid is hidden while it
		// shows.
		if (noContenView == null) {
			noContenView = new View(getContext());
			noContenView.setBackgroundResource(R.drawable.bt_errorpage_bg);
			errorP = new LayoutParams(ScreenAdapter.scaleDesignPx(646),
					ScreenAdapter.scaleDesignPx(367), Gravity.CENTER);
			addView(noContenView, errorP);
		}
		if (mVideoListView != null) {
			mVideoListView.setVisibility(View.GONE);
		}
		if (noContenView.getVisibility() != View.VISIBLE) {

			noContenView.setVisibility(View.VISIBLE);
		}
		// Type 0 keeps the view centred; type 1 pins it at design position 818, 282. Any other
		// type reuses the params already in errorP, so the previous placement stays.
		switch (errType) {
		case 0:
			errorP = new LayoutParams(ScreenAdapter.scaleDesignPx(646),
					ScreenAdapter.scaleDesignPx(367), Gravity.CENTER);
			break;
		case 1:
			errorP = new LayoutParams(ScreenAdapter.scaleDesignPx(646),
					ScreenAdapter.scaleDesignPx(367));
			errorP.leftMargin = ScreenAdapter.scaleDesignPx(818);
			errorP.topMargin = ScreenAdapter.scaleDesignPx(282);
			break;
		}

		updateViewLayout(noContenView, errorP);
	}

	public void showLoadingView() {
		// Creates the spinner on first use, centred in this layout.
		if (mLoadingView == null) {
			mLoadingView = new SkyWithBGLoadingView(getContext());
			addView(mLoadingView, new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.CENTER));
		}
		// showLoading is not called again while the spinner is already turning.
		if (!mLoadingView.isSpinning()) {
			mLoadingView.showLoading();
		}
	}

	/**
	 * 监听变化事件
	 * 
	 */
	public interface OnVideoListEventListener {

		/**
		 * position is the adapter index of video.
		 */
		public void onVideoItemClick(ItemData video, View view, int position);

		/**
		 * 列表边界按键事件
		 * 
		 * @param keyCode
		 *            keycode
		 */
		public boolean onVideoItemBound(View view, int position, int keyCode);

		public boolean onVideoItemOnkeyOther(View itemView, int keyCode,
				int mode);

		/**
		 * 加载更多
		 * 
		 */
		public void onVideoLoadMore(int itemCount, int limit);
	}

}
