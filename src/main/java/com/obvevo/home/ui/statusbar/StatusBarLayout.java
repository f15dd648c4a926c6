/*
 * Builds the home screen's top status bar as a full-width frame holding a left row and a right row
 * of items, with one item per StatusBarItemType. The items are created in the constructor but are
 * only attached to the rows when onDelayShow runs. Key events from the items come back through
 * onStatusItemKeyDown, which walks the enum order to move focus left or right, hands focus back to
 * the owner on down or back, and opens pages on enter. show, hide and hideDirectly slide the bar
 * vertically and share the isShow flag, so repeated calls in the same direction do nothing. Focus
 * can only be taken while the bar is visible and its Y position is not negative.
 */
package com.obvevo.home.ui.statusbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.cheese.base.CheeseLog;
import home.helper.AppLauncher;
import home.helper.MainThreadRunner;
import app.home.ui.UiStyleHelper;
import app.home.statusbar.StatusBarClickTracker;
import app.setting.server.ServerAddressManager;
import app.ScreenAdapter;
import model.registry.TouchModeConfig;

import com.obvevo.home.R;
import com.obvevo.home.presenter.click.IClickPresenter;
import com.obvevo.home.ui.mylocal.widget.NetWorkDialog;
import com.obvevo.home.ui.statusbar.data.StatusBarItemType;
import com.obvevo.home.ui.statusbar.item.IStatusItem;
import com.obvevo.home.ui.statusbar.item.IStatusItemCallback;
import com.obvevo.home.ui.statusbar.item.account.AccountType;
import com.obvevo.home.ui.statusbar.item.feedback.StatusBarFeedbackItem;
import com.obvevo.home.ui.statusbar.item.follow.StatusBarFollowItem;
import com.obvevo.home.ui.statusbar.item.moviesource.StatusBarMovieSourceItem;
import com.obvevo.home.ui.statusbar.item.search.StatusBarSearchItem;
import com.obvevo.movie.account.model.BaseAccountInfo;
import com.obvevo.movie.account.observer.AccountObserver;
import com.obbetia.util.UiCompat;

import java.util.HashMap;
import java.util.Map;

public class StatusBarLayout extends FrameLayout implements IStatusItemCallback, AccountObserver {
	public String TAG = "HomeStatusBarUI";

	public static final String QUESTION_URL =
			"https://webapp.example/movie/portal/help/act.html?imgname=tabquestion.png";
	public static final String FEED_URL = ServerAddressManager.getInstance().replaceFeedbackUrl("https://webapp.media-cloud.example/microproject/cheesefeedback/index.html");

	/**
	 * All sizes are design pixels passed through ScreenAdapter.scaleDesignPx, so they follow the
	 * screen scale. mItemSpace is the gap each item adds to itself as a margin.
	 */
	public static final int mItemSpace = ScreenAdapter.scaleDesignPx(20);
	public static final int RLPadding = ScreenAdapter.scaleDesignPx(81);
	public static final int mTopMargin = ScreenAdapter.scaleDesignPx(30);
	public static final int mItemheight = ScreenAdapter.scaleDesignPx(60);

	public StatusBarManager.IStatusBarManagerCallback callback;
	public IClickPresenter clickPresenter;
	public AccountType accountType;


	public LinearLayout leftLayout;
	public LinearLayout rightLayout;
	/**
	 * This is the cached enum order, which is both the layout order inside each row and the
	 * left-to-right focus order. The focus search uses ordinal() as an index into this array.
	 */
	public StatusBarItemType[] values = StatusBarItemType.values();

	/**
	 * Shared by show, hide and hideDirectly so that a second call in the same direction returns
	 * early. showItem also reads it.
	 */
	public boolean isShow = false;
	/**
	 * Set only when an item actually takes focus.
	 */
	public StatusBarItemType curFocusType = null;
	public Map<StatusBarItemType, IStatusItem> statusItemMap = new HashMap<StatusBarItemType, IStatusItem>();
	/**
	 * Stored by obtainFocus and handed back to the callback in onStatusBarReleaseFocus.
	 */
	public boolean isFromNavi = false;
	/**
	 * The Y position of the last ACTION_DOWN, which the touch listener uses to measure a downward
	 * swipe.
	 */
	public int slipY = 0;

	public StatusBarLayout(Context context) {
		super(context);

		setClipChildren(false);
		setClipToPadding(false);

		// create item instances
		for (StatusBarItemType type : values) {
			// The map starts empty, so each enum constant gets exactly one item. The item views
			// stay detached until initItemView adds them to the rows.
			if (!statusItemMap.containsKey(type)) {
				IStatusItem item = createStatusItem(type);
				statusItemMap.put(type, item);
			}
		}

		// create view
		initView();

		// The swipe listener is attached only in touch mode and is read once, at construction.
		if (TouchModeConfig.touchMode) {
			setOnTouchListener(onTouchListener);
		}
	}

	/**
	 * Maps each type to its item class and calls init with that type before returning the item.
	 */
	private IStatusItem createStatusItem(StatusBarItemType type) {
		IStatusItem statusItem = null;
		switch (type) {
			case ITEM_SEARCH:
				statusItem = new StatusBarSearchItem(getContext());
				break;
			case ITEM_MY_FOLLOW:
				statusItem = new StatusBarFollowItem(getContext());
				break;
			case ITEM_CONTACT_FEEDBACK:
				statusItem = new StatusBarFeedbackItem(getContext());
				break;
			case ITEM_MOVIESOURCE:
				statusItem = new StatusBarMovieSourceItem(getContext());
				break;
			default:
				break;
		}

		statusItem.init(type);

		return statusItem;
	}

	/**
	 * StatusBar view initialization.
	 */
	private void initView() {
		// The bar is a scaled 80 px tall, pinned to the top right, and pushed down by mTopMargin.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				ScreenAdapter.scaleDesignPx(80), Gravity.RIGHT | Gravity.TOP);
		params.topMargin = mTopMargin;
		setLayoutParams(params);

		leftLayout = new LinearLayout(getContext());
		FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				mItemheight, Gravity.CENTER_VERTICAL);
		leftLayout.setClipChildren(false);
		leftLayout.setClipToPadding(false);
		// Each left item adds its own leftMargin of mItemSpace, so the row starts one gap early.
		// In design px, 81 − 20 = 61 plus the first item's 20 puts the first item at 81. The right
		// row uses the same offset on its right side.
		leftParams.leftMargin = RLPadding - mItemSpace;
		addView(leftLayout, leftParams);

		rightLayout = new LinearLayout(getContext());
		rightLayout.setClipToPadding(false);
		rightLayout.setClipChildren(false);
		FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				mItemheight, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		rightParams.rightMargin = RLPadding - mItemSpace;
		rightLayout.setGravity(Gravity.RIGHT);
		addView(rightLayout, rightParams);
	}

	private void initItemView() {
		CheeseLog.debug(TAG, "initItemView");

		// Clearing first lets onDelayShow run again without adding duplicate views to either row.
		if (leftLayout.getChildCount() > 0) {
			leftLayout.removeAllViews();
		}

		if (rightLayout.getChildCount() > 0) {
			rightLayout.removeAllViews();
		}

		for (StatusBarItemType type : values) {
			IStatusItem item = statusItemMap.get(type);
			CheeseLog.debug(TAG, "item:" + item);
			item.setStatusItemCallback(this);

			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, mItemheight);
			// The item's own width is used only when it reports both a non-zero width and a
			// non-zero height. Otherwise the item wraps its content. The height is always
			// mItemheight.
			if (item.getViewHeight() != 0 && (item.getViewWidth() != 0)) {
				itemParams = new LinearLayout.LayoutParams(item.getViewWidth(), mItemheight);
			}

			if (item.locationIsLeft()) {
				// Left-row items are a scaled 8 px taller than right-row items.
				itemParams.height += ScreenAdapter.scaleDesignPx(8);
				itemParams.leftMargin = mItemSpace;
				leftLayout.addView(item.getView(), itemParams);
			} else {
				itemParams.rightMargin = mItemSpace;
				rightLayout.addView(item.getView(), itemParams);
			}
		}

		// This runs after the views are attached, so the movie source item exists in a row when
		// its icon is set.
		initItemViewState();
	}

	private void initItemViewState() {
		updateMoviesourceStatus();
	}

	/**
	 * Adds the item views to the bar once the home page asks for the delayed show.
	 */
	public void onDelayShow() {
		CheeseLog.debug(TAG, "onDelayShow");
		initItemView();
	}

	@Override
	public boolean onStatusItemKeyDown(IStatusItem item, int keyCode) {
		CheeseLog.debug(TAG, "onStatusItemKeyDown, item=" + item.getType() + ", keyCode=" + keyCode);
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				IStatusItem nextItem = findNextFocusableStateItem(item.getType());
				CheeseLog.debug(TAG, "onkey---->right:nextItem:" + nextItem);
				// If the next focusable item sits in the right row but its view is GONE, focus
				// stays where it is. The X translate animator plays on the current item and the
				// key is consumed.
				if (nextItem != null && !nextItem.locationIsLeft() && (nextItem.getView().getVisibility() == View.GONE)) {
					Animator nextItemAnimator = UiStyleHelper.getTranslateXAnimator(item.getView());
					nextItemAnimator.start();
					return true;
				}
				if (nextItem != null) {
					return itemObtainFocus(nextItem);
				} else {
					// At the last focusable item there is nowhere to go, so the same animator
					// plays and the key is still consumed.
					Animator nextItemAnimator = UiStyleHelper.getTranslateXAnimator(item.getView());
					nextItemAnimator.start();
					return true;
				}
			}
			// Left mirrors right, searching lower ordinals. It has no check for the right row or
			// for GONE views.
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				IStatusItem prevItem = findPrevFocusableStateItem(item.getType());

				if (prevItem != null) {
					return itemObtainFocus(prevItem);
				} else {
					Animator prevItemAnimator = UiStyleHelper.getTranslateXAnimator(item.getView());
					prevItemAnimator.start();
					return true;
				}
			}
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_MENU:
				// Up and menu never move focus. They play the Y translate animator when a view
				// exists and are consumed either way.
				if(item.getView() != null) {
					Animator upAnim = UiStyleHelper.getTranslateYAnimator(item.getView());
					upAnim.start();
					return true;
				}
				return true;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_BUTTON_B:
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_ESCAPE: {
				if (callback != null) {
					// Down and back-type keys return focus to the owner, passing whether this bar
					// was entered from navigation.
					callback.onStatusBarReleaseFocus(isFromNavi);
				}
				return true;
			}
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER: {
				onItemClick(item);
				return true;
			}
			default:
				break;
		}
		// Any other key returns false so it is handled elsewhere.
		return false;
	}

	/**
	 * findNextFocusableStateItem
	 */
	private IStatusItem findNextFocusableStateItem(StatusBarItemType curType) {
		IStatusItem nextItem = null;

		CheeseLog.debug(TAG, "curType:" + curType);
		int itemIndex = 0;
		if (curType == null) {
			itemIndex = 0;
		} else {
			// A null type starts the search at index 0, which gives the first focusable item.
			// Otherwise the search starts just after the current type.
			itemIndex = curType.ordinal() + 1;
		}

		// Missing or unfocusable items are skipped. For example, with four types, current index 1
		// and index 2 unfocusable, the loop checks 2 and then 3, and returns item 3 if it is
		// focusable. It returns null if no focusable item remains.
		while (itemIndex < values.length) {
			nextItem = statusItemMap.get(values[itemIndex]);
			if (nextItem == null || !nextItem.isFocusable()) {
				itemIndex++;
				nextItem = null;
			} else {
				break;
			}
		}
		CheeseLog.debug(TAG, "statusbar find next focusable item, curType=" + curType + ", nextItem=" + nextItem);
		return nextItem;
	}

	/**
	 * findPrevFocusableStateItem
	 */
	private IStatusItem findPrevFocusableStateItem(StatusBarItemType curType) {

		// Unlike the next-item search, a null type gives no starting point here and yields null.
		if (curType == null) {
			return null;
		}

		IStatusItem prevItem = null;
		// For example, with current index 2 the loop checks 1 and then 0, and returns the first
		// focusable item it finds.
		int itemIndex = curType.ordinal() - 1;
		while (itemIndex >= 0) {
			prevItem = statusItemMap.get(values[itemIndex]);
			if (prevItem == null || !prevItem.isFocusable()) {
				itemIndex--;
				prevItem = null;
			} else {
				break;
			}
		}

		CheeseLog.debug(TAG, "statusbar find prev focusable item, curType=" + curType + ", prevItem=" + prevItem);
		return prevItem;
	}

	@Override
	public void onStateItemAudoHide(IStatusItem item) {

		CheeseLog.debug(TAG, "onStateItemAudoHide, item=" + item.getType());
		// if item has focus
		if (item.getView().hasFocus()) {
			IStatusItem nextItem = findNextFocusableStateItem(item.getType());
			if (nextItem == null) {
				nextItem = findPrevFocusableStateItem(item.getType());
			}

			CheeseLog.debug(TAG, "before auto hide, focus move to : " + nextItem);

			if (nextItem != null) {
				nextItem.obtainFocus();
			}
		}
	}

	public void show(boolean isNeedAnim) {
		CheeseLog.debug(TAG, "show, isShow=" + isShow+",needAnim->"+isNeedAnim + ", thread=" + Thread.currentThread().getName());
		if (isShow) {
			return;
		}

		isShow = true;

		// cancel executing
		animate().cancel();

		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
		}

		// start
		if (isNeedAnim) {
			// Slides back to translationY 0 over 250 ms. Without animation, the position is reset
			// directly below.
			animate().translationY(0).setDuration(250L)
					.setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator arg0) {
							super.onAnimationEnd(arg0);
						}
					}).start();
		} else {
			if (getTranslationY() != 0) {
				setTranslationY(0);
			}
		}

	}

	/**
	 * hide
	 * 
	 * @param isNeedAnim
	 */
	public void hide(boolean isNeedAnim) {

		CheeseLog.debug(TAG, "hide, isShow=" + isShow + ", thread=" + Thread.currentThread().getName());
		if (!isShow) {
			return;
		}

		isShow = false;

		// cancel executing
		animate().cancel();

		// start anim
		if (isNeedAnim) {
			// Slides up by a scaled 120 px over 250 ms and sets GONE only when the slide ends. The
			// negative Y also makes canGetFocus refuse focus.
			animate().translationY(-ScreenAdapter.scaleDesignPx(120))
					.setDuration(250L)
					.setInterpolator(new LinearInterpolator()).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator arg0) {
							super.onAnimationEnd(arg0);
							setVisibility(View.GONE);
						}
					}).start();
		} else {
			setVisibility(View.GONE);
		}
	}

	/**
	 * Destroys the items and releases animators and listeners.
	 */
	public void onDestroy() {
		// Each item is destroyed before the map is emptied. Afterwards, lookups by type return
		// null.
		for (IStatusItem item : statusItemMap.values()) {
			item.destroy();
		}
		statusItemMap.values().clear();
		statusItemMap.clear();

		if (mShowAnim != null)
			mShowAnim.removeAllListeners();

		if (mHideAnim != null)
			mHideAnim.removeAllListeners();

		// Dropping the callback and presenter stops key and touch events from reaching the owner
		// after destroy.
		curFocusType = null;
		callback = null;
		clickPresenter = null;
	}

	public void setListener(StatusBarManager.IStatusBarManagerCallback listener) {
		callback = listener;
	}

	/**
	 * showItem
	 * 
	 * @param type
	 */
	public void showItem(StatusBarItemType type) {
		CheeseLog.debug(TAG, "showItem : " + type + ", isStatusBarShow=" + isShow);
		// Items are shown only while the bar itself is shown. hideItem below has no such
		// condition.
		if (isShow) {
			if (statusItemMap.get(type) == null) {
				return;
			}
			statusItemMap.get(type).show();
		}

	}

	/**
	 * hideItem
	 * 
	 * @param type
	 */
	public void hideItem(StatusBarItemType type) {
		if (statusItemMap != null) {
			if (statusItemMap.get(type) != null) {
				statusItemMap.get(type).hide();
			}
		}
	}

	/**
	 * obtainFocus
	 * 
	 * @param fromNavi
	 *            isFromNavi
	 * @return true, focus obtained; false, else.
	 */
	public boolean obtainFocus(boolean fromNavi) {
		if (!canGetFocus()) {
			return false;
		}

		// A null type makes the search start from the first enum constant.
		IStatusItem item = findNextFocusableStateItem(null);
		isFromNavi = fromNavi;
		CheeseLog.debug(TAG, "item:" + itemObtainFocus(item));
		return itemObtainFocus(item);
	}

	private boolean canGetFocus() {
		// logic, if no visible, canot get focus
		if (getVisibility() != View.VISIBLE) {
			CheeseLog.debug(TAG,"statusbar layout is not showing, cannot obtain Focus....");;
			return false;
		}
		// or else if getY is < 0, canot get focus
		if (getY() < 0) {
			CheeseLog.debug(TAG,"getY < 0, cannot obtain Focus....");;
			return false;
		}
		return true;
	}

	/**
	 * ifItemObtainFocus
	 * 
	 * @param item
	 * @return
	 */
	private boolean itemObtainFocus(IStatusItem item) {
		CheeseLog.debug(TAG, "itemObtainFocus:" + item);
		if (item == null) {
			return false;
		}
		boolean ret = item.obtainFocus();
		CheeseLog.debug(TAG, "itemObtainFocus:ret:" + ret);
		// curFocusType changes only when the item reports that it took focus.
		if (ret) {
			curFocusType = item.getType();
		}
		return ret;
	}

	private void accountItemClick(IStatusItem item) {

		AppLauncher.openPage(0);

	}

	private void onItemClick(IStatusItem item) {
		CheeseLog.debug(TAG, "statusbar click item :" + item.getType());

		switch (item.getType()) {
			case ITEM_SEARCH:
				// One NetWorkDialog is created lazily and reused by all three clickable types.
				if (mNetWorkDialog == null) {
					mNetWorkDialog = new NetWorkDialog(getContext());
				}
				// When offline, the dialog is shown and the click stops, so neither the page opens
				// nor the click is tracked.
				if (mNetWorkDialog.showDialogIfOffline()) {
					return;
				}

				AppLauncher.openSearch(getContext());

				StatusBarClickTracker.getInstance().trackItemClick(item.getType(),"");
				break;
			case ITEM_MY_FOLLOW:
				if (mNetWorkDialog == null) {
					mNetWorkDialog = new NetWorkDialog(getContext());
				}
				if (mNetWorkDialog.showDialogIfOffline()) {
					return;
				}

				AppLauncher.openMyFollow("1");

				try {
					// The follow item is cast to read its count for tracking. On any exception the
					// click is tracked with "0" instead.
					StatusBarFollowItem followItem = (StatusBarFollowItem) statusItemMap.get(StatusBarItemType.ITEM_MY_FOLLOW);
					StatusBarClickTracker.getInstance().trackItemClick(item.getType(),followItem.getCount());
				} catch (Exception exception) {
					StatusBarClickTracker.getInstance().trackItemClick(item.getType(), "0");
					exception.printStackTrace();
				}

				break;

			case ITEM_CONTACT_FEEDBACK:
				if (mNetWorkDialog == null) {
					mNetWorkDialog = new NetWorkDialog(getContext());
				}
				if (mNetWorkDialog.showDialogIfOffline()) {
					return;
				}

				AppLauncher.openWebview(FEED_URL,false);

				StatusBarClickTracker.getInstance().trackItemClick(item.getType(),"");
				break;
			// Other types, such as the movie source item, do nothing on enter.
			default:
				break;
		}
	}

	/**
	 * Only stores the type and logs. The bar's views are not changed.
	 */
	public void updateAccountItem(AccountType type) {
		accountType = type;
		CheeseLog.debug(TAG,"updateAccountItem----->type:::thread_name:"+Thread.currentThread().getName());
	}

	@Override
	public void userChange(BaseAccountInfo baseAccountInfo) {
	}

	public ObjectAnimator hideDirectlyAnim;

	/**
	 * Hides the bar with a very short animation and hides all items.
	 */
	public void hideDirectly(){
		CheeseLog.debug(TAG, "hideDirectly, isShow=" + isShow + ", thread=" + Thread.currentThread().getName());
		if (!isShow) {
			return;
		}

		isShow = false;

		if (mShowAnim != null) {
			mShowAnim.cancel();
		}
		if (mHideAnim != null) {
			mHideAnim.cancel();
		}
		// Built once and reused by later calls. It runs for 10 ms with a decelerate interpolator.
		if(hideDirectlyAnim == null) {
			hideDirectlyAnim = ObjectAnimator.ofFloat(null, "translationY", new float[]{0f, -58f});
			hideDirectlyAnim.setInterpolator(new DecelerateInterpolator());
			hideDirectlyAnim.setDuration(10);
			hideDirectlyAnim.setTarget(StatusBarLayout.this);
			// On SDK level 17 only the refreshing update listener is attached. On other levels the
			// end listener sets the bar GONE.
			if (android.os.Build.VERSION.SDK_INT == 17) {
				hideDirectlyAnim.addUpdateListener(new UiCompat.RefreshingUpdateListener());
			}else {
				hideDirectlyAnim.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						CheeseLog.debug(TAG, "...hideDirectlyAnim onAnimationStart");
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						CheeseLog.debug(TAG, "...hideDirectlyAnim onAnimationEnd");
						setVisibility(View.GONE);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						CheeseLog.debug(TAG, "...hideDirectlyAnim onAnimationCancel");
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
			}
		}

		hideDirectlyAnim.start();
		// Unlike hide(), this also hides every item.
		for (StatusBarItemType type : values) {
			if (statusItemMap.get(type) != null) {
				statusItemMap.get(type).hide();
			}
		}

	}

	/**
	 * for click presenter set
	 * 
	 * @param presenter
	 */
	public void setClickListener(IClickPresenter presenter) {
		clickPresenter = presenter;

	}

	// movie source module
	public void updateMoviesourceStatus() {

		CheeseLog.debug(TAG, "updateMoviesourceStatus");
		// Posted to the main thread because it touches views. showItem inside has no effect while
		// isShow is false.
		MainThreadRunner.runOnMain(new Runnable() {

			@Override
			public void run() {
				showItem(StatusBarItemType.ITEM_MOVIESOURCE);
				statusItemMap.get(StatusBarItemType.ITEM_MOVIESOURCE).setData(R.drawable.movie_source_icon);

			}
		});

	}

	public ObjectAnimator mShowAnim;
	public ObjectAnimator mHideAnim = null;
	public NetWorkDialog mNetWorkDialog;

	public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					CheeseLog.debug(TAG, "ACTION_DOWN");
					// This is the reference point for the swipe distance measured in ACTION_MOVE.
					slipY = (int)event.getY();
					return true;
				case MotionEvent.ACTION_UP:
					// ACTION_UP is not consumed.
					return false;
				case MotionEvent.ACTION_MOVE:
					int upY = (int)event.getY();
					int resultY = upY - slipY;
					// Only a downward move counts. For example, if scaleDesignPx(50) gives 50, a
					// down at y=10 and a move to y=80 gives 70, which is more than 50 and fires
					// onStatusBarMenuKey(false).
					if (resultY > ScreenAdapter.scaleDesignPx(50)) {
						CheeseLog.debug(TAG, "ACTION_UP, flip down, come in callback:" + callback);
						if (callback != null) {
							callback.onStatusBarMenuKey(false);
						}
						return true;
					}
					break;
				default:
					break;
			}
			return false;
		}
	};

	public void updateNewCount(String count) {
		// The count string is handed straight to the follow item's setData.
		statusItemMap.get(StatusBarItemType.ITEM_MY_FOLLOW).setData(count);
	}
}
