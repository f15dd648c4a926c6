/*
 * Runs the two-tab panel: it owns a BririRelLayout, receives tab changes as its
 * ChangePanelCallback, loads each tab's Container through BririRelDataLoader, and hands the
 * current one to the PanelPresenter base. setContainer prefers a container the loader already
 * holds for the current tab, rebuilds the tabs and starts a load. dataCallback clears the loading
 * flag and passes results to onGroupDataReceived, which prepares and stores them in
 * groupContainers and shows them if their tab is current. curFocusPanel is static, so the chosen
 * tab is shared by every instance and outlives any one presenter. The boundary methods send D-pad
 * edge events from the content to the tab row or on to the outer listener.
 */
package com.obvevo.home.ui.personal.bririrel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import app.cheese.base.CheeseLog;
import app.home.page.click.HomeItemClickPresenter;
import app.home.ui.UiStyleHelper;
import app.bririrel.http.BririRelCallbackHolder;
import app.bririrel.data.BririRelDataLoader;
import app.MemoryInfo;
import model.registry.ModelRegistry;

import com.obvevo.home.presenter.click.IItemClickPresenter;
import com.obvevo.home.ui.personal.bririrel.model.BririRelDataCallback;
import com.rentator.model.Container;
import com.rentator.model.Panel;
import com.rentator.presenter.PanelPresenter;
import com.galbera.http.PluginHttpMethod;
import com.obbetia.ui.newrecycleview.OnBoundaryListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BririRelPresenter extends PanelPresenter implements OnBoundaryListener, ChangePanelCallback {
	public static final String TAG = "BririRel", TYPE = " BririRelGroup";
	public static final int AUTHOR_TYPE = 0, VIDEO_TYPE = 1;
	/**
	 * Static, so a new presenter starts on the tab chosen by an earlier one; the constructor
	 * copies it into focusPanel.
	 */
	public static int curFocusPanel = AUTHOR_TYPE;
	public BririRelLayout layout = null;
	public Map<String, String> extraParams;
	public IItemClickPresenter itemClickPresenter;
	public Container currentContainer;
	/**
	 * Prepared containers keyed by tab index; onDestroy clears them.
	 */
	public Map<Integer, Container> groupContainers = new HashMap<>();
	public int focusPanel = 0;
	/**
	 * True at the start and after every tab switch; setContainer then focuses the current tab once
	 * and clears it.
	 */
	public boolean needsFocusRestore = true;
	/**
	 * One in-flight flag per tab, so requestGroupData skips a tab that is already loading;
	 * volatile makes a write from any thread visible to later reads.
	 */
	public volatile boolean authorLoading = false, videoLoading = false;
	/**
	 * Set when the loader already held a container for the tab; a failed load shows the empty
	 * state only when this is false.
	 */
	public boolean hasCache = false;

	public BririRelDataCallback dataCallback = new BririRelDataCallback() {
		@Override
		public void dataLoaded(int type, Container container) {
			if (type == AUTHOR_TYPE) authorLoading = false; else if (type == VIDEO_TYPE) videoLoading = false;
			onGroupDataReceived(container, type);
		}

		@Override
		public void error(Throwable e, int typeNumber) {
			if (typeNumber == AUTHOR_TYPE) authorLoading = false; else if (typeNumber == VIDEO_TYPE) videoLoading = false;
			// A 100 ms delay lets the loader be dismissed before the empty image appears.
			if (!hasCache)
				showEmptyDataDelayed(100);
		}
	};

	public BririRelPresenter(Context context) {
		super(context);
		CheeseLog.info(TAG, "new BririRelPresenter");
		itemClickPresenter = new HomeItemClickPresenter();
		layout = new BririRelLayout(context);
		focusPanel = curFocusPanel;
	}

	@Override
	public void click(View view, List<Container> containers, List<Integer> positions) {
		if (positions == null) {
			positions = new ArrayList<>();
		}
		if (containers == null) {
			containers = new ArrayList<>();
		}
		positions.add(mPosition);
		containers.add(mContainer);
		itemClickPresenter.click(mContext, view, containers, positions, "my_concern", "main_block_clicked",
				getExtraParams());
	}

	public final Map<String, String> getExtraParams() {
		if (extraParams == null) {
			extraParams = new ConcurrentHashMap<>();
		}
		return extraParams;
	}

	@Override
	public View getView() {
		return layout;
	}

	@Override
	public View getTopFirstView() {
		if (layout != null) {
			CheeseLog.info(TAG, "GroupPresenter getTopFirstView:" + layout.getmTopFirstView() + "; " + curFocusPanel);
			return layout.getmTopFirstView();
		}
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		CheeseLog.debug(TAG,"onResume curFocusPanel:" + curFocusPanel + "; focusPanel:" + focusPanel + "container:" + mContainer.id);
		if (layout != null) {
			layout.onResume();
		}
	}

	@Override
	public void setContainer(Container container) {
		CheeseLog.info(TAG, "BririRelPresenter setContainer");
		// A container the loader already holds for the current tab replaces the one passed in.
		Container bottomLayoutContainer = BririRelDataLoader.getInstance().getContainer(curFocusPanel);
		hasCache = false;
		if (bottomLayoutContainer != null) {
			hasCache = true;
			container = bottomLayoutContainer;
			CheeseLog.debug(TAG, "hasCache");
		}
		currentContainer = container;
		super.setContainer(this.currentContainer);
		layout.setContainer(this.currentContainer);
		layout.setSwitchSubPanelCallback(this);
		// The tabs must be built before setRequeatFocus, because it indexes mTextViews.
		layout.refreshPanelList(curFocusPanel);
		setPanelTitle();
		if (needsFocusRestore) {
			layout.setRequeatFocus(curFocusPanel);
			needsFocusRestore = false;
		}
		// The spinner is shown only when nothing is cached, but a fresh load is requested either
		// way.
		if (!hasCache)
			layout.showLoading();
		requestGroupData(curFocusPanel);
		notifyAllDataReady(false);
	}

	public void setPanelTitle() {
		Panel panel = new Panel();
		Panel.PanelTitle title = new Panel.PanelTitle();
		title.text = "我的关注";
		panel.title = title;
		layout.setTitleValue(panel);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (layout != null) {
			if (visible) {
				layout.onLayoutShow();
			} else {
				layout.onLayoutHide(false);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CheeseLog.info(TAG,"onDestroy curFocusPanel:" + curFocusPanel + "; focusPanel:" + focusPanel);
		layout.removeSwitchSubPanelCallback();
		groupContainers.clear();
		notifyAllDataReady(false);
		if (layout != null) {
			layout.onDestory();
		}
		CheeseLog.info(TAG,"onDestroy 2 curFocusPanel:" + curFocusPanel + "; focusPanel:" + focusPanel);
	}

	@Override
	public void setOnBoundaryListener(com.rentator.presenter.OnBoundaryListener boundaryListener) {
		super.setOnBoundaryListener(boundaryListener);
		if (layout != null) {
			layout.setOnBoundaryListener(this);
		}
	}

	@Override
	public boolean onRightBoundary(View view, Container container, int position) {
		CheeseLog.info(TAG, "presenter onRightBoundary:" + layout.getmTopFirstView() + "; " + curFocusPanel);
		if (mBoundaryListener != null) {
			if (layout.getAdapter().getItemCount() == 1) {
				return mBoundaryListener.onRightBoundary(view, mContainer, mPosition);
			} else {
				CheeseLog.info(TAG, "GroupPresenter:" + position + "; " + layout.getAdapter().getItemCount() + "; "
						+ container.y);
				if (position == layout.getAdapter().getItemCount() - 1)
					return mBoundaryListener.onRightBoundary(view, mContainer, mPosition);
				Container itemContainer = currentContainer.contents.get(position + 1);
				CheeseLog.info(TAG, "GroupPresenter:" + position + "; " + layout.getAdapter().getItemCount() + "; "
						+ container.y + "; " + itemContainer.y);
				if (itemContainer.y != container.y)
					return mBoundaryListener.onRightBoundary(view, mContainer, mPosition);
			}
		}
		return false;
	}

	@Override
	public boolean onTopBoundary(View view, Container container, int position) {
		CheeseLog.info(TAG, "presenter onTopBoundary:" + layout.getmTopFirstView() + "; " + curFocusPanel);
		// From the top row, focus goes back to the current tab; with no tab, the outer listener
		// decides.
		if (container.y == 0) {
			if (layout.getmTopFirstView() != null) {
				layout.getmTopFirstView().requestFocus();
				return true;
			} else if (mBoundaryListener != null) {
				return mBoundaryListener.onTopBoundary(view, mContainer, mPosition);
			}
		}
		return false;
	}

	@Override
	public boolean onLeftBoundary(View view, int position) {
		if (mBoundaryListener != null) {
			return mBoundaryListener.onLeftBoundary(view, mContainer, mPosition);
		}
		return false;
	}

	@Override
	public boolean onDownBoundary(View view, Container container, int position) {
		CheeseLog.info(TAG, "presenter onDownBoundary: " + position);
		if (mBoundaryListener != null) {
			// For a tab with fewer than 20 items, Down on a position listed by the loader shakes
			// the item and is consumed; anything else goes to the base class.
			if (curFocusPanel == VIDEO_TYPE && BririRelDataLoader.getInstance().videoTotal < 20) {
				if (BririRelDataLoader.getInstance().videoPositions.contains(position)) {
					ObjectAnimator animator = UiStyleHelper.getTranslateYAnimator(view);
					animator.start();
					return true;
				}
			} else if (curFocusPanel == AUTHOR_TYPE && BririRelDataLoader.getInstance().authorTotal < 20) {
				if (BririRelDataLoader.getInstance().authorPositions.contains(position)) {
					ObjectAnimator animator = UiStyleHelper.getTranslateYAnimator(view);
					animator.start();
					return true;
				}
			}
		}
		CheeseLog.info(TAG, "presenter super onDownBoundary");
		return super.onDownBoundary(view, container, position);
	}

	@Override
	public boolean onOtherKeyEvent(View view, int keyCode, int action) {
		return false;
	}

	/**
	 * This overload and the two below pass the event on using this panel's own container and
	 * position.
	 */
	@Override
	public boolean onRightBoundary(View view, int position) {
		if (mBoundaryListener != null)
			return mBoundaryListener.onRightBoundary(view, mContainer, mPosition);
		return false;
	}

	@Override
	public boolean onDownBoundary(View view, int position) {
		if (mBoundaryListener != null)
			return mBoundaryListener.onDownBoundary(view, mContainer, mPosition);
		return false;
	}

	@Override
	public boolean onTopBoundary(View view, int position) {
		if (mBoundaryListener != null)
			return mBoundaryListener.onTopBoundary(view, mContainer, mPosition);
		return false;
	}

	/**
	 * Posted on the layout so it can be delayed and then cancelled by hideEmptyData.
	 */
	public Runnable emptyDataRunnable = new Runnable() {
		@Override
		public void run() {
			layout.showEmptyData(true);
		}
	};

	public final void hideEmptyData() {
		CheeseLog.debug(TAG, "goneEmptyData");
		layout.removeCallbacks(emptyDataRunnable);
		layout.showEmptyData(false);
	}

	/**
	 * Loading is dismissed at once, and the empty image appears after the delay unless
	 * hideEmptyData removes the runnable first. Example: a 1000 ms post is cancelled if the data
	 * arrives and refreshPanelView runs before then.
	 */
	public final void showEmptyDataDelayed(int delay) {
		CheeseLog.debug(TAG, "showEmptyData " + delay);
		layout.dismissLoading();
		layout.postDelayed(emptyDataRunnable, delay);
	}

	@Override
	public void switchSubPanel(int index) {
		CheeseLog.info(TAG,"switchSubPanel curFocusPanel:" + curFocusPanel + "; focusPanel:" + focusPanel + "; id:"
				+ index + "; groupList:" + groupContainers);
		if (curFocusPanel == index)
			return;
		curFocusPanel = index;
		needsFocusRestore = true;
		BririRelCallbackHolder.getInstance().getCallback().switchSubPanel(curFocusPanel);
		layout.showLoading();
		refreshPanelView(index);
	}

	public final void onGroupDataReceived(Container container, int index) {
		layout.dismissLoading();
		CheeseLog.info(TAG,"onGroupDataGeted groupDataList:" + container + "; type " + index + ", curFocusPanel " + curFocusPanel);
		// The container is parsed and prepared before it is stored, so refreshPanelView only ever
		// installs prepared content.
		container.parseContent();
		ModelRegistry.prepareContainer(container, 0, null, PluginHttpMethod.homeConfig);
		groupContainers.put(index, container);
		// Results for either tab are kept, but only the current tab's result is shown.
		if (curFocusPanel == index)
			refreshPanelView(curFocusPanel);
		onDataReady(true, index);
	}

	/**
	 * Starts at most one load per tab at a time; an index other than 0 or 1 does nothing.
	 */
	public final void requestGroupData(int focusPanel) {
		CheeseLog.info(TAG, "getBririRelInfo " + focusPanel + "," + " author:" + authorLoading + ", video:"
				+ videoLoading);
		switch (focusPanel) {
		case AUTHOR_TYPE:
			if (!authorLoading) {
				authorLoading = true;
				BririRelDataLoader.getInstance().loadBririRelData(AUTHOR_TYPE, dataCallback);
			}
			break;
		case VIDEO_TYPE:
			if (!videoLoading) {
				videoLoading = true;
				BririRelDataLoader.getInstance().loadBririRelData(VIDEO_TYPE, dataCallback);
			}
			break;
		}
	}

	public final void notifyAllDataReady(boolean isReady) {
		onDataReady(isReady, 0);
		onDataReady(isReady, 1);
	}

	/**
	 * The parameter shadows the static field. With no stored container, it requests one and shows
	 * the empty state after 1000 ms; with one, it cancels the empty state and installs it in the
	 * base. A UI refresh follows only when MemoryInfo does not report high memory.
	 */
	public final void refreshPanelView(int curFocusPanel) {
		if (groupContainers == null || groupContainers.get(curFocusPanel) == null) {
			requestGroupData(curFocusPanel);
			showEmptyDataDelayed(1000);
		} else {
			CheeseLog.debug(TAG, "refreshPanelView ");
			hideEmptyData();
			layout.dismissLoading();
			currentContainer = groupContainers.get(curFocusPanel);
			super.setContainer(this.currentContainer);
			if (!MemoryInfo.isHighMemory()) {
				layout.refrehsUI();
			}
		}
	}

	/**
	 * Only logs the state; it triggers no other work.
	 */
	public final void onDataReady(boolean isReady, int panel) {
		CheeseLog.debug(TAG, "onDataReady isReady:" + isReady + "; type:" + panel);
	}
}
