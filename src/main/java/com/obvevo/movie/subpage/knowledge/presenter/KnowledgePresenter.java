/*
 * Drives the knowledge page: it owns a KnowledgeMainLayout built lazily by getView(), a
 * KnowledgeModle it listens to, and a PresenterHandler that applies results and selection changes.
 * getView() must run before loadData(), which uses mainLayout directly. Data flows as: left list
 * loaded, then a left item selected, then after 300 ms LEFTDATALOADED requests that category's top
 * row and its videos. The top row then fixes topSelected and selectedFilter, and later top or
 * filter changes post a delayed TOPDATALOADED to reload videos. Click handlers build launches from
 * leftSelected, topSelected and selectedFilter, and ready keeps focus out of the video grid until
 * a new list is applied.
 */
package com.obvevo.movie.subpage.knowledge.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import home.helper.AppLauncher;
import home.helper.MainThreadRunner;
import app.movie.authorclassify.ClassifyClassList;
import app.data.format.ItemFormatter;

import com.obvevo.movie.data.ItemData;
import com.obvevo.movie.dataloader.base.NResultData;
import com.obvevo.movie.dataloader.classify.ClassifyClassListItemData;
import com.obvevo.movie.subpage.knowledge.modle.KnowledgeModle;
import com.obvevo.movie.subpage.knowledge.view.ClassifyBaseItemView;
import com.obvevo.movie.subpage.knowledge.view.KnowledgeLeftLayout;
import com.obvevo.movie.subpage.knowledge.view.KnowledgeMainLayout;
import com.obvevo.movie.subpage.knowledge.view.KnowledgeTopLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KnowledgePresenter implements KnowledgeMainLayout.OnVideoListEventListener,KnowledgeModle.OnKnowledgeLoadLitener,KnowledgeLeftLayout.OnLeftEventListener,KnowledgeTopLayout.OnTopEventListener{
	private KnowledgeMainLayout mainLayout;
	private KnowledgeModle modle;
	private PresenterHandler handler;
	private Context context;
	/**
	 * Message codes for PresenterHandler: left list result, top row result, delayed video load for
	 * a top or filter choice, and delayed load for a left choice.
	 */
	private static final int  CALSSIFYLOADED = 0;
	private static final int  TOPCALSSIFYLOADED = 1;
	private static final int  TOPDATALOADED = 2;
	private static final int  LEFTDATALOADED = 3;
	
	/**
	 * List handed to the layout by initVideoListData; later pages are appended to it, so its size
	 * is the start count a continuing page must carry.
	 */
	private List<ItemData> videoList;
	private ItemData selectedVideo;
	/**
	 * Most recent page result; its total caps how far onVideoLoadMore keeps requesting.
	 */
	private NResultData<ItemData> videoResult;
	private ClassifyClassListItemData leftSelected;
	private ClassifyClassListItemData.ClassifyFilter selectedFilter;
	private ClassifyClassListItemData topSelected;
	private String initialCategoryId;
	private String initialTopCategoryId;
	/**
	 * False from any new selection until the loaded list has been applied on the view; blocks
	 * moving focus down or right into the grid.
	 */
	private boolean ready = false;
	/**
	 * Holds the presenter only weakly, so queued or delayed messages do not keep it alive; once it
	 * is collected, messages are dropped.
	 */
	public static class PresenterHandler extends Handler{
		private WeakReference<KnowledgePresenter> presenterRef;
		public PresenterHandler(KnowledgePresenter presenter) {
			presenterRef = new WeakReference<KnowledgePresenter>(presenter);
		}
		
		@Override
		public void handleMessage(Message msg) {
			KnowledgePresenter presenter = presenterRef.get();
			if(presenter == null){
				return;
			}
			int what = msg.what;
			switch (what) {
			case CALSSIFYLOADED:
				if (null != getMainLayout(presenter)) {
					// arg1 is -1 when an initial category was given but not found in the list.
					int selectIndex = msg.arg1;
					ClassifyClassList classifyData = (ClassifyClassList) msg.obj;
					getMainLayout(presenter).setLeftValue(classifyData.classifyList, selectIndex);
				}
				break;
			case TOPCALSSIFYLOADED:
				if (null != getMainLayout(presenter)) {
					int selectIndex = msg.arg1;
					ClassifyClassList classifyData = (ClassifyClassList) msg.obj;
					if (classifyData != null) {
						getMainLayout(presenter).setTopValue(classifyData.classifyList, selectIndex);
					} else {
						getMainLayout(presenter).setTopValue(null, selectIndex);
					}
				}
				break;
			case TOPDATALOADED:
				getMainLayout(presenter).showLoadingView();
				// The request item is stored first so that onVideoLoadMore later pages with the
				// same parameters.
				presenter.setSelectedVideo((ItemData) msg.obj);
				if (getModle(presenter) != null) {
					getModle(presenter).loadVideos(getSelectedVideo(presenter));
				}
				break;
			case LEFTDATALOADED:
				if (null != getMainLayout(presenter)) {
					getMainLayout(presenter).showLoadingView();
				}
				// Starts the top-row request and the video load for the left category together;
				// the top-row reply later sets topSelected and selectedFilter.
				ClassifyClassListItemData mData = (ClassifyClassListItemData) msg.obj;
				presenter.loadClassify(mData.categoryId);
				presenter.setSelectedVideo(ItemFormatter.createItemData(mData.categoryId, mData.filterValue, mData.categoryName,mData.recId));
				if (getModle(presenter) != null) {
					getModle(presenter).loadVideos(getSelectedVideo(presenter));
				}
				break;
			}
		}
	}
	
	private static KnowledgeMainLayout getMainLayout(KnowledgePresenter presenter) {
		return presenter.mainLayout;
	}
	private static List getVideoList(KnowledgePresenter presenter) {
		return presenter.videoList;
	}
	private static ItemData getSelectedVideo(KnowledgePresenter presenter) {
		return presenter.selectedVideo;
	}
	
	private static KnowledgeModle getModle(KnowledgePresenter presenter) {
		return presenter.modle;
	}


	public KnowledgePresenter(Context context) {
	
		this.context =  context;
		handler = new PresenterHandler(this);
		modle = new KnowledgeModle();
		modle.setListener(this);
		
	}
	
	/**
	 * Removing all callbacks and messages cancels pending delayed selections, so none can start a
	 * load after release. reset() also clears the shared loaders' caches.
	 */
	public void release()
	{
		if(handler!=null)
		{
			
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		if(mainLayout!=null)
		{
			mainLayout.setOnLeftEventListener(null);
			mainLayout.setOnTopEventListener(null);
			mainLayout.setOnVideoListEventListener(null);
			mainLayout = null;
		}
		
		if(modle!=null)
		{
			modle.reset();
			modle.setListener(null);

			modle = null;
		}
	}
	
	/**
	 * Only read when the category lists arrive, so this must be set before loadData() to take
	 * effect.
	 */
	public void setInitialCategories(String cIdOne,String cIdTwo) {
		initialCategoryId = cIdOne;
		initialTopCategoryId = cIdTwo;
	}
	
	public View getView() {
		if (mainLayout == null) {
			mainLayout = new KnowledgeMainLayout(context);	
			mainLayout.setOnLeftEventListener(this);
			mainLayout.setOnTopEventListener(this);
			mainLayout.setOnVideoListEventListener(this);
		}
		return mainLayout;
	}

	private void setSelectedVideo(ItemData itemData) {
		selectedVideo = itemData;
		
	}
	
	private List setVideoList(List list) {
		videoList = list;
		return videoList;
	}

	public void loadData(boolean isCache) {
		mainLayout.showLoadingView();
		modle.loadClassify(isCache);
	}

	@Override
	public void onClassifyLoadError() {
		// UI updates from model callbacks are posted to the main thread.
		MainThreadRunner.runOnMain(new Runnable() {
			
			@Override
			public void run() {
				
				if (null != getMainLayout(KnowledgePresenter.this)) {
					getMainLayout(KnowledgePresenter.this).showError(0);
				}
				
			}
		});
	}

	@Override
	public void onClassifyLoaded(ClassifyClassList dataList) {
		ClassifyClassListItemData classifyData = dataList.classifyList.isEmpty() ? null : dataList.classifyList.get(0);
		// without an initial category the first entry is selected
		int selectIndex = 0;
		Message msg = handler.obtainMessage(CALSSIFYLOADED);
		if (!TextUtils.isEmpty(initialCategoryId)) {
			// Example: initialCategoryId "b" in a list with ids a, b, c gives index 1; an id not
			// in the list leaves -1.
			selectIndex = -1;
			for (int i = 0; i < dataList.classifyList.size(); i++) {
				if (TextUtils.equals(initialCategoryId,
						dataList.classifyList.get(i).categoryId)) {
					selectIndex = i;
					break;
				}
			}
		} 
		msg.arg1 = selectIndex;
		msg.obj = dataList;
		handler.sendMessage(msg);
	}

	@Override
	public void onKnowledgeVideosLoadError() {
		
		// Dropping the list makes onLeftBoundEvent stop moving focus into the grid and makes
		// onKnowledgeVideosMoreLoaded discard later pages.
		if (videoList != null) {
			videoList.clear();
			videoList = null;
		}
		
		MainThreadRunner.runOnMain(new Runnable() {
			
			@Override
			public void run() {
				if (null != getMainLayout(KnowledgePresenter.this)) {
					getMainLayout(KnowledgePresenter.this).hiddenLoadingView();
					getMainLayout(KnowledgePresenter.this).showError(1);
				}
				
			}
		});
		
	}

	@Override
	public void onKnowledgeVideosLoaded(final NResultData<ItemData> resultData) {
		videoResult = resultData;
		MainThreadRunner.runOnMain(new Runnable() {
			
			@Override
			public void run() {
				if (null != getMainLayout(KnowledgePresenter.this)) {
					getMainLayout(KnowledgePresenter.this).hiddenLoadingView();
					getMainLayout(KnowledgePresenter.this).hiddenError();
					// The existing list object is cleared and refilled rather than replaced.
					if (getVideoList(KnowledgePresenter.this) != null) {
						getVideoList(KnowledgePresenter.this).clear();
					} else {
						setVideoList(new ArrayList());
					}
					getVideoList(KnowledgePresenter.this).addAll(
							resultData.getDatas());
					getMainLayout(KnowledgePresenter.this).initVideoListData(
							getVideoList(KnowledgePresenter.this));

					// Posting to the view runs after work already queued on it, so ready turns
					// true only once the new list has been applied.
					mainLayout.post(new Runnable() {
						@Override
						public void run() {
							ready = true;
						}
					});
					
				}
			}
		});
	}

	@Override
	public void onKnowledgeVideosMoreLoaded(final int cSTartCnt,
			final int cEndCnt, final NResultData<ItemData> dataList) {
		if (dataList == null)
			return;
		// ignore pages that do not continue the current list
		if (videoList == null || videoList.size() != cSTartCnt) {
			return;
		}
		
		videoResult = dataList;
		videoList.addAll(dataList.getDatas());
		MainThreadRunner.runOnMain(new Runnable() {
			
			@Override
			public void run() {
				if (null != getMainLayout(KnowledgePresenter.this)) {
					int size = dataList.getDatas().size();
					// The layout gets the window end and the number of items actually received,
					// which can be fewer than 30.
					getMainLayout(KnowledgePresenter.this).setMoreVideoListData(cEndCnt,size);
				}
			}
		});
		
		
		
	}

	@Override
	public boolean onVideoItemBound(View selectedView, int position, int keyCode) {
		boolean bounded = false;
		// Up moves focus to the top row; left re-enables and focuses the left list. Other keys are
		// not consumed.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			mainLayout.setDefultTopFocus();
			bounded = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			mainLayout.setLeftItemFocusble(true);
			mainLayout.setDefultLeftFocus();
			bounded = true;
		}
		return bounded;
	}


	@Override
	public void onVideoItemClick(ItemData itemData, View selectedView, int position) {
		String cId;
		// The top-row category wins over the left one, and the selected filter over the left
		// item's filter value, whenever they are set and non-empty.
		if (topSelected != null && !TextUtils.isEmpty(topSelected.categoryId)) {
			cId = topSelected.categoryId;
		} else {
			cId = leftSelected.categoryId;
		}

		String cValue;
		if (selectedFilter != null && !TextUtils.isEmpty(selectedFilter.filterValue)) {
			cValue = selectedFilter.filterValue;
		} else {
			cValue = leftSelected.filterValue;
		}

		// "suixinkan" opens the follow-heart player at the clicked item's id; other categories
		// open the play list at the clicked position.
		if (TextUtils.equals(cId, "suixinkan")) {
			ItemData newItemdata = ItemFormatter.createItemData(cId, cValue,
					leftSelected.categoryName, leftSelected.recId);
			AppLauncher.startFollowHeartVideo(context, newItemdata,
					itemData.getId());
		} else {
			AppLauncher.startVideoPlayList(context, cId, cValue,
					leftSelected.categoryName, leftSelected.recId, position);
		}
	}

	@Override
	public void onVideoLoadMore(final int cSTartCnt,final int cEndCnt) {
		if (modle == null || selectedVideo == null)
			return;
		if (videoResult != null) {
			// Stops once the list has reached the reported total, e.g. total 60 with 60 items
			// shown sends nothing. Otherwise the next window starts at cEndCnt.
			if (videoList != null && videoList.size() >= videoResult.getTotal()) {
				return;
			}
		}
		modle.loadMoreVideos(selectedVideo, cEndCnt);
		
	}

	@Override
	public boolean onVideoItemOnkeyOther(View selectedView, int position, int keyCode) {
		boolean bool = false;
		// Back-style keys return the grid to its start and give focus to the top row.
		if (keyCode == KeyEvent.KEYCODE_BACK ||keyCode == KeyEvent.KEYCODE_BUTTON_B || keyCode == KeyEvent.KEYCODE_ESCAPE ) {
			mainLayout.scrollVideoToDefault();
			mainLayout.setDefultTopFocus();
			bool = true;
		}
		return bool;
	}

	@Override
	public void onTopClassifyLoaded(String cCategoryId,ClassifyClassList dataList) {
		Message msg = handler.obtainMessage(TOPCALSSIFYLOADED);
		int selectIndex = -1;
		if (!TextUtils.isEmpty(initialTopCategoryId)) {
			// The model only forwards non-empty lists, so index 0 below always exists.
			for (int i = 0; i < dataList.classifyList.size(); i++) {
				if (TextUtils.equals(initialTopCategoryId, dataList.classifyList.get(i).categoryId)) {
					selectIndex = i;
					break;
				}
			}
		}
		// With no initial top id, or one not found, the first item becomes topSelected while arg1
		// stays -1.
		if (selectIndex == -1) {
			topSelected = dataList.classifyList.get(0);
		} else {
			topSelected = dataList.classifyList.get(selectIndex);
		}

		// The first tag becomes the filter; without tags a filter carrying the top item's own
		// filterValue is made so that selectedFilter is never null here.
		if (topSelected.tags != null && topSelected.tags.size() >0) {
			selectedFilter = topSelected.tags.get(0);
		} else {
			selectedFilter = new ClassifyClassListItemData.ClassifyFilter();
			selectedFilter.filterValue = topSelected.filterValue;
		}
		msg.arg1 = selectIndex;
		msg.obj = dataList;
		handler.sendMessage(msg);
	}

	@Override
	public void onTopClassifyLoadedErro(String cCategoryId) {
		// Clearing both makes click handlers fall back to the left item's category and filter.
		topSelected = null;
		selectedFilter = null;
		Message msg = handler.obtainMessage(TOPCALSSIFYLOADED);
		msg.arg1 = -1;
		msg.obj = null;
		handler.sendMessage(msg);
	}	
	
	public void loadClassify(String cCategory) {
		modle.loadTopClassify(cCategory);
	}

	@Override
	public boolean onTopItemBoundEvent(View view, int keyCode) {
		// Left returns focus to the left list. Down enters the grid only when ready, but the key
		// is consumed either way; other keys pass through.
		boolean bounded = true;
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			mainLayout.setTopItemSelect((ClassifyBaseItemView) view, true);
			mainLayout.setLeftItemFocusble(true);
			mainLayout.setDefultLeftFocus();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if(!ready)
			{
				return true;
			}
			mainLayout.setTopItemSelect((ClassifyBaseItemView) view, true);
			mainLayout.setDefultVideoFocus();
		} else {
			bounded = false;
		}
		return bounded;
	}

	@Override
	public void onTopItemSelect(ClassifyClassListItemData itemData) {
		
		// Reselection is detected by equal filterValue, not identity, so an item sharing the
		// current filter value does not reload.
		if (topSelected != null && itemData != null 
				&& TextUtils.equals(itemData.filterValue, topSelected.filterValue)) {
			return;
		}
		
		ready = false;
		topSelected = itemData;
		
		mainLayout.setTopSecondValue(itemData);
		if (topSelected != null && topSelected.tags != null && topSelected.tags.size() >0) {
			selectedFilter = topSelected.tags.get(0);
		} else {
			selectedFilter = new ClassifyClassListItemData.ClassifyFilter();
			selectedFilter.filterValue = topSelected.filterValue;
		}

		// Any pending top load is cancelled so only the newest choice is requested.
		if (handler != null && handler.hasMessages(TOPDATALOADED)) {
			handler.removeMessages(TOPDATALOADED);
		}

		// delayed so that quick focus moves only load the last selection
		if (handler != null) {
			Message msg = handler.obtainMessage(TOPDATALOADED);
			msg.obj = ItemFormatter.createItemData(itemData.categoryId,
					selectedFilter.filterValue, leftSelected.categoryName,
					leftSelected.recId);
			handler.sendMessageDelayed(msg, 300);
		}  
	}

	@Override
	public void onSecondTopItemSelected(ClassifyClassListItemData itemData, ClassifyClassListItemData.ClassifyFilter classifyFilter) {
		// A filter with the same value as the current one is ignored.
		if (selectedFilter != null && classifyFilter != null
				&& TextUtils.equals(classifyFilter.filterValue, selectedFilter.filterValue)) {
			return;
		}

		ready = false;
		selectedFilter = classifyFilter;

		if (handler != null && handler.hasMessages(TOPDATALOADED)) {
			handler.removeMessages(TOPDATALOADED);
		}

		if (handler != null) {
			Message msg = handler.obtainMessage(TOPDATALOADED);
			msg.obj = ItemFormatter.createItemData(itemData.categoryId,
					selectedFilter.filterValue, leftSelected.categoryName,
					leftSelected.recId);
			handler.sendMessageDelayed(msg, 300);
		}
	}

	@Override
	public void onTopSecondItemClick(ClassifyClassListItemData itemData, ClassifyClassListItemData.ClassifyFilter classifyFilter) {
		// Launches with topSelected's category and the clicked filter's value; the itemData
		// argument is not used.
		AppLauncher.startVideoPlayList(context, topSelected.categoryId,
				classifyFilter.filterValue, leftSelected.categoryName,
				leftSelected.recId, 0);
	}
	@Override
	public void onTopItemClick(ClassifyClassListItemData itemData) {
		AppLauncher.startVideoPlayList(context, itemData.categoryId,selectedFilter.filterValue, leftSelected.categoryName,leftSelected.recId, 0);
	}
	@Override
	public boolean onLeftBoundEvent(View view, int keyCode) {
		boolean bounded = true;
		// Right goes into the grid when videos are shown, returning false; otherwise it goes to
		// the top row if one is selected. The key is consumed while not ready or when there is
		// nowhere to go.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			if(!ready)
			{
				return bounded;
			}
			if (videoList != null && videoList.size() != 0) {
				mainLayout.setLeftItemSelect((ClassifyBaseItemView) view, true);
				mainLayout.setDefultVideoFocus();
				bounded = false;
			} else if (topSelected != null) {
				mainLayout.setLeftItemSelect((ClassifyBaseItemView) view, true);
				mainLayout.setDefultTopFocus();
			}
		} else  {
			bounded = false;
		}
		return bounded;
	}
	@Override
	public void onLeftItemSelect(ClassifyClassListItemData itemData) {
		if(itemData==null)
			return;
		// Reselection is detected by equal filterValue, so a left item sharing the current value
		// is ignored.
		if (leftSelected != null && itemData != null 
				&& TextUtils.equals(itemData.filterValue, leftSelected.filterValue)) {
			return;
		}
		
		// Focus stays out of the grid until the new category's videos are applied.
		ready = false;
		leftSelected = itemData;
		// A pending left load is replaced, so quick focus moves only load the last left item.
		if (handler != null && handler.hasMessages(LEFTDATALOADED)) {
			handler.removeMessages(LEFTDATALOADED);
		}

		if (handler != null) {
			Message msg = handler.obtainMessage(LEFTDATALOADED);
			msg.obj = itemData;
			handler.sendMessageDelayed(msg, 300);
		}
		
	}
	@Override
	public void onLeftItemClick(ClassifyClassListItemData itemData) {
		// Needs selectedFilter, which exists only after a top row has loaded. The clicked left
		// category is combined with the current filter value.
		if (selectedFilter != null && itemData != null) {
			AppLauncher.startVideoPlayList(context, itemData.categoryId, selectedFilter.filterValue, itemData.categoryName,itemData.recId, 0);
		}
		
	}
	
}
