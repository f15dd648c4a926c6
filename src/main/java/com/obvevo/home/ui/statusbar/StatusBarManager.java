/*
 * Keeps one StatusBarLayout for the app behind a lazily created singleton and passes show, hide
 * and focus calls through to it. It also receives the follow count as an HTTP callback and
 * forwards it to the layout on the main thread. onDelayShow is the step that gives the layout the
 * stored callback and click presenter, attaches its items, and then shows or hides the bar
 * according to the last request. destroy tears the layout down and sets destroyed, and getView
 * builds a new layout and clears that flag again.
 */
package com.obvevo.home.ui.statusbar;

import android.content.Context;
import android.util.Log;
import android.view.View;

import app.cheese.base.CheeseLog;
import app.home.env.EnvManager;
import home.helper.BackgroundRunner;
import home.helper.MainThreadRunner;
import app.home.statusbar.StatusBarReceiver;

import com.obvevo.home.presenter.click.IClickPresenter;
import com.obvevo.home.ui.statusbar.item.follow.StatusFollowManager;
import com.galbera.http.core.HttpCallback;

import java.util.concurrent.atomic.AtomicBoolean;

public class StatusBarManager extends StatusBarReceiver implements HttpCallback<String> {
	/** instance. */
	public static StatusBarManager instance;

	/** callback. */
	public IStatusBarManagerCallback statusBarCallback;

	/**
	 * Becomes true after the first onDelayShow. onResume refreshes the follow count only once this
	 * is set.
	 */
	public AtomicBoolean delayShown = new AtomicBoolean(false);
	/**
	 * Remembers a hide request made before onDelayShow, so the bar comes up hidden instead of
	 * shown.
	 */
	public boolean needHide = false;
	/**
	 * While set, onDelayShow and onResume return early.
	 */
	public boolean destroyed = false;



	/** IClickPresenter clickPresenter. */
	public IClickPresenter clickPresenter;

	/**
	 * constructor
	 *
	 * @param context
	 */
	public StatusBarManager(Context context) {
		// statusBar is inherited from StatusBarReceiver. Registering here makes this object the
		// receiver of the follow count through callback and error.
		statusBar = new StatusBarLayout(context);
		StatusFollowManager.INSTANCE.register(this);
	}

	/**
	 * StatusBarManagerCallback
	 *
	 */
	public interface IStatusBarManagerCallback {
		/**
		 * Called when the status bar asks for the menu, e.g. after a downward swipe.
		 *
		 * @param profoundKey menuKey by profound
		 */
		public void onStatusBarMenuKey(boolean profoundKey);

		/**
		 * onStatusBarReleaseFocus
		 * @param isFromNavi release focus from navi
		 */
		public void onStatusBarReleaseFocus(boolean isFromNavi);
	}

	/**
	 * instance
	 *
	 * @param context
	 */
	public static StatusBarManager getInstance(Context context) {
		// The context is used only by the first call. Later calls return the existing instance
		// whatever context they pass.
		if (instance == null) {
			synchronized (StatusBarManager.class) {
				if (instance == null) {
					instance = new StatusBarManager(context);
				}
			}
		}
		return instance;
	}

	/**
	 * getView
	 *
	 * @return
	 */
	public View getView(Context context) {
		// Recreates the view after destroy(), clears the destroyed flag and registers again for
		// the follow count and env changes that destroy() unregistered. The new view gets no
		// listeners until setListener, setClickPresenter or onDelayShow runs.
		if (statusBar == null) {
			destroyed = false;
			statusBar = new StatusBarLayout(context);
			StatusFollowManager.INSTANCE.register(this);
			EnvManager.getInstance().addReceiver(this);
		}
		return statusBar;
	}

	/**
	 * hideLayoutDirectly
	 */
	public final void hideLayoutDirectly() {
		if (statusBar != null) {
			statusBar.hideDirectly();
		}
	}

	/**
	 * obtainFocus
	 *
	 * @return
	 */
	public boolean obtainFocus(boolean isFromNavi) {
		if (statusBar != null) {
			return statusBar.obtainFocus(isFromNavi);
		}
		return false;
	}

	public void hideStatusBar(boolean isNeedAnim) {
		CheeseLog.debug(tag, "hideStatusBar");
		// This is set even when no layout exists yet, so a later onDelayShow still applies the
		// hide.
		needHide = true;
		if (statusBar != null) {
			statusBar.hide(isNeedAnim);
		}
	}

	/**
	 * onDelayShow
	 *
	 */
	public void onDelayShow(int focusPosition) {
		CheeseLog.debug(tag, "come in onDelayShow.....curIndex=" + focusPosition);
		if (destroyed) {
			return;
		}

		if (statusBar == null) {
			return;
		}
		CheeseLog.debug(tag, "onDelayShow, init curIndex=" + focusPosition);
		// The callback and presenter are pushed before the items are attached, so keys and clicks
		// can reach the owner as soon as items exist.
		statusBar.setListener(statusBarCallback);
		statusBar.setClickListener(clickPresenter);
		statusBar.onDelayShow();
		delayShown.set(true);
		// Asks for a fresh follow count, which comes back through callback or error.
		StatusFollowManager.INSTANCE.getStatusFollowCount();

		CheeseLog.debug(tag, "onDelayShow, needHide = " + needHide);
		// The bar ends up hidden or shown without animation, depending on the last hideStatusBar
		// or showStatusBar call.
		if (needHide) {
			hideLayoutDirectly();
		} else {
			showStatusBar(false);
		}

	}

	public void onCurIndexRefreshed(int curIndex) {
		CheeseLog.debug(tag, "onCurIndexRefreshed, curIndex=" + curIndex);
		if (destroyed) {
			return;
		}
	}

	public void onCurIndexChanged(int curIndex) {

	}

	/**
	 * onResume
	 * 
	 */
	public void onResume(int curIndex) {
		CheeseLog.debug(tag, "onResume...curIndex:" + curIndex);
		if (destroyed) {
			return;
		}

		if (!destroyed && delayShown.get()) {

			// The follow count is fetched again on a background thread 200 ms after resume.
			BackgroundRunner.runDelayedInBackground(200, new Runnable() {
				@Override
				public void run() {
					StatusFollowManager.INSTANCE.getStatusFollowCount();
				}
			});

		}
	}

	public void showStatusBar(boolean isNeedAnim) {
		CheeseLog.debug(tag, "showStatusBar");
		// Clears a pending hide so a later onDelayShow shows the bar.
		needHide = false;
		if (statusBar != null) {
			statusBar.show(isNeedAnim);
		}
	}

	/**
	 * setListener
	 * 
	 * @param listener
	 */
	public void setListener(IStatusBarManagerCallback listener) {
		statusBarCallback = listener;
		// The listener is stored as well as passed on, so onDelayShow can apply it to a layout
		// created later.
		if (statusBar != null) {
			statusBar.setListener(statusBarCallback);
		}
	}

	/**
	 * Destroys the status bar and releases its listeners.
	 */
	public void destroy() {
		CheeseLog.debug(tag, "onDestroy ...");

		// Unregistering stops count updates from arriving once the layout is gone.
		StatusFollowManager.INSTANCE.unregister(this);

		needHide = false;
		destroyed = true;
		if (statusBar != null) {
			statusBar.setListener(null);
			statusBar.setClickListener(null);
			statusBar.onDestroy();
		}
		statusBar = null;

		clickPresenter = null;
		EnvManager.getInstance().removeReceiver(this);
	}

	public boolean hasFocus() {
		return statusBar != null ? statusBar.hasFocus() : false;
	}

	public void postNewCount(final String count) {
		// HTTP results may arrive off the main thread, so the view update is posted there. The
		// null check covers a layout destroyed in between.
		MainThreadRunner.runOnMain(new Runnable() {
			@Override
			public void run() {
				Log.e("UStatus","count : "+count);
				if (statusBar != null) {
					statusBar.updateNewCount(count);
				}
			}
		});
	}

	@Override
	public void callback(String s) {
		postNewCount(s);
	}

	@Override
	public void error(Throwable throwable) {
		// On failure, an empty string is posted as the count.
		postNewCount("");
	}

	/**
	 * set the click event listener
	 * 
	 * @param presenter
	 */
	public void setClickPresenter(IClickPresenter presenter) {
		clickPresenter = presenter;
		if (statusBar != null) {
			statusBar.setClickListener(clickPresenter);
		}
	}

}
