/*
 * Drives one plugin panel that fetches paged content over HTTP, rebuilds a presenter around it,
 * and tells a callback whether its UI could be created. refresh() requests page one, and its
 * callback stores the content in mContainer, sets the refresh interval and hands the content to
 * refreshPlugin. refreshPlugin creates the presenter when it is absent or flagged for recreation,
 * then rebuilds it through showCurrentContent and refreshView. onLayoutShow and onLayoutHide call
 * refreshData, which starts initUI or a new request once the interval has passed. The presenter
 * and the recreate flag are static, so all instances share one presenter, and loadMoreListener
 * fetches further pages by advancing mCurrentPage.
 */
package com.galbera;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import model.presenter.PresenterFactory;
import model.registry.ListUtil;

import com.rentator.model.Container;
import com.rentator.model.MainData;
import com.rentator.presenter.IExpanderPresenter;
import com.rentator.presenter.IPresenter;
import com.rentator.presenter.LoadMorePresenter;
import com.rentator.presenter.OnItemClickListener;
import com.rentator.presenter.OnItemFocusChangeListener;
import com.galbera.http.PluginHttpCallback;
import com.galbera.http.PluginHttpMethod;

import java.util.List;

public class LowMemMajorPlugin extends IMajorPlugin implements OnItemFocusChangeListener, OnItemClickListener {
    private static final String TAG = "Umajorplugin";
    public boolean isShow = false;
    public boolean isDestroy = false;
    /**
     * Set by destroy(); the next refreshPlugin with a non-null container builds a fresh presenter
     * and clears it again.
     */
    public static boolean needRecreate;
    /**
     * Static and volatile because it is replaced in refreshPlugin and read again inside runnables
     * posted to the UI thread.
     */
    public static volatile IPresenter mMainPresenter;
    /**
     * Written by the rebuild runnable in showCurrentContent and read by the created callback that
     * refreshPlugin posts afterwards; runOnUiThread keeps the two in order, so the callback sees
     * that rebuild's result.
     */
    private boolean mPostedRefreshSuccess;


    /**
     * Only raises the flag; the current presenter stays in use until refreshPlugin next receives
     * content.
     */
    public static void destroy() {
        needRecreate = true;
    }

    /**
     * Rebuilds the presenter on a new container while keeping its view's size: the layout params
     * are copied before onDestroy and applied to the view returned after setContainer. Returns
     * false if any step throws, including when no presenter exists.
     */
    private boolean refreshView(Container container) {
        if (mCallback != null) {
            mCallback.onStartRefreshHomePlugin(this);
        }
        try {
            FrameLayout.LayoutParams layoutParams = null;
            if(mMainPresenter.getView() != null) {
                ViewGroup.LayoutParams params = mMainPresenter.getView().getLayoutParams();
                if(params != null) {
                    layoutParams = new FrameLayout.LayoutParams(params);
                }
            }

            mMainPresenter.onDestroy();

            mMainPresenter.setContainer(container);
            setListener();
            if(mMainPresenter.getView() != null) {
                if(layoutParams != null) {
                    mMainPresenter.getView().setLayoutParams(layoutParams);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The log is wrapped so that a failure there, such as a null mPanelExposureListener, cannot
     * stop the listeners from being attached.
     */
    private void setListener() {
        try {
            Log.d(TAG, "setListener=" + mPanelExposureListener.hashCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMainPresenter.setOnItemFocusChangeListener(this);
        mMainPresenter.setOnItemClickListener(this);
        mMainPresenter.setOnBoundaryListener(this);
        mMainPresenter.setOnPanelExposureListener(mPanelExposureListener);
    }

    /**
     * Content with items rebuilds the presenter when isShow is set, or otherwise reports success
     * without a rebuild. Empty content reports failure only when showEmpty is set or nothing has
     * loaded yet. A null container reports failure only when the call is not from the cache and
     * nothing has loaded yet.
     */
    @Override
	public void refreshPlugin(final Container container, boolean showEmpty) {
        Log.d(TAG, "call refreshPlugin, isShow=" + isShow + ", name=" + logName + ", callback=" + mCallback);
        Container modifiedContainer = container;
        // After a first success, a null container skips the modifier, so the null value reaches
        // the branches below unchanged.
        if(mModifyDataCallback != null && (!hasRefreshSuccess || container != null)) {
            modifiedContainer = (Container) mModifyDataCallback.callBack(modifiedContainer);
        }

        if (modifiedContainer != null) {
            if(mMainPresenter == null || needRecreate) {
                // The presenter type comes from the container's confirm type, so it is only
                // rebuilt when the flag is raised or none exists yet.
                mMainPresenter = PresenterFactory.getInstance().createPresenter(modifiedContainer.getConfirmType(),mContext);
                if (mMainPresenter != null) {
                    mMainPresenter.setModel(1);
                }
                needRecreate = false;
            }

            if (mMainPresenter != null && modifiedContainer.contents != null && modifiedContainer.contents.size() != 0) {
                Log.d(TAG, "refreshPlugin2, callback onMajorPluginLayoutCreated, layout=" + mLayoutId + ", isShow=" + isShow + ", name=" + tagName);
                if (isShow) {
                    // If the presenter already has a view, the rebuild is posted to the UI thread
                    // and the created callback is posted after it. Without a view, the rebuild
                    // runs at once on the calling thread.
                    boolean post = mMainPresenter.getView() != null;
                    boolean shown = showCurrentContent(modifiedContainer, post);
                    if(post && mCallback != null) {
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mCallback.onPluginUICreated(LowMemMajorPlugin.this, mPostedRefreshSuccess);
                            }
                        });
                    } else if(mCallback != null) {
                        mCallback.onPluginUICreated(this, shown);
                    }
                    // Cleared after the rebuild, so the next onLayoutShow takes its !isShow branch
                    // and rebuilds again from mContainer.
                    isShow = false;
                } else if(mCallback != null) {
                    // A hidden panel is reported as created without a rebuild; onLayoutShow builds
                    // it later from mContainer.
                    mCallback.onPluginUICreated(this, true);
                }
                hasRefreshSuccess = true;
            } else if(showEmpty || !hasRefreshSuccess) {
                Log.d(TAG, "refreshPlugin, callback onMajorPluginLayoutCreated fail, layout="+mLayoutId);
                if (mCallback != null)
                    mCallback.onPluginUICreated(this, false);
            }
        } else  {
            // isCache is read here before it is reset below, so a null result from the cache never
            // reports failure.
            if(!isCache && mCallback != null && !hasRefreshSuccess) {
                Log.d(TAG, "refreshPlugin3, callback onMajorPluginLayoutCreated, layout=" + mLayoutId);
                mCallback.onPluginUICreated(this, false);
            }
        }
        // Reset on every call, so the cache flag affects only the call that follows its setting.
        isCache = false;
	}

    /**
     * With post set, this returns true before the rebuild runs, so a later failure is not reflected
     * in the return value. The rebuild's result is kept for the posted created callback.
     */
    private boolean showCurrentContent(final Container container, boolean post) {
        Log.d(TAG, "showCurrentContent, layoutId=" + mLayoutId + ", post=" + post);
        // Only expander presenters receive the load-more listener, which drives paging beyond page
        // one.
        if(mMainPresenter instanceof IExpanderPresenter)
            ((IExpanderPresenter) mMainPresenter).setLoadMoreListener(loadMoreListener);

        setListener();
        if(post) {
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPostedRefreshSuccess = refreshView(container);
                    mMainPresenter.onLayoutShow();
                }
            });
            return true;
        }
        return refreshView(container);
    }

    @Override
	public boolean onLayoutBack() {
		if (mMainPresenter != null) {
			return mMainPresenter.onLayoutBack();
		}
        return false;
	}

    @Override
	public ViewGroup getView() {
        if(mContainer == null) {
            if(mLoading == null) {
                mLoading = new SubMajorLoading(mContext);
                mLoading.setOnBoundaryListener(this);
                mLoading.setLayoutParams(new FrameLayout.LayoutParams(IMajorPlugin.WIDTH, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return mLoading;
        }

		if (mMainPresenter != null) {
			return (ViewGroup) mMainPresenter.getView();
		}
		return null;
	}

    @Override
	public void onLayoutHide(boolean isPause) {
        Log.i("majorplugin", "onLayoutHide " + mLayoutId + ", isPause=" + isPause);
        if(isPause) {
            if (mMainPresenter != null) {
                mMainPresenter.onLayoutHide(isPause);
            }
        } else {
            isShow = false;
        }
        refreshData();
	}

    @Override
	public void onLayoutShow() {
        Log.i(TAG, "onLayoutShow " + mLayoutId + ", isShow=" + isShow + ", name=" + logName);
        if (needInitUI()) {
            delayCallInitUI();
		} else if(!isShow) {
            if(mMainPresenter != null) {
                if(mContainer != null && !showCurrentContent(mContainer, false)) {
                    Log.i(TAG, "!showCurrentContent, need callback created, layoutId=" + mLayoutId);
                    mCallback.onPluginUICreated(this, false);
                }

                mMainPresenter.onLayoutShow();
            }
			refreshData();
        }
        isShow = true;
    }

    @Override
	public void focusChange(View itemView, boolean hasFocus,
			final List<Container> mainData, final List<Integer> position) {
	}

    @Override
	public void refresh() {
        Log.d(TAG, "refresh, mLayoutId=" + mLayoutId + ", tag_id=" + mParams.tag_id + ", name=" + tagName + ", curMd5=" + mMd5);
        if(mParams.tag_id < 0) {
            Log.d(TAG, "default data. not refresh...");
            return;
        }
        mIsLoading = true;
        PluginHttpCallback<MainData> listener = new PluginHttpCallback<MainData>() {
            @Override
            public void error(Throwable throwable) {
                // The loading flag is cleared before the destroy check so it is never left set.
                // Failure is passed on only while nothing has loaded yet.
                mIsLoading = false;
                if(isDestroy)
                    return;
                if(!hasRefreshSuccess) {
                    refreshPlugin(null, true);
                }
            }
            @Override
            public void callback(MainData data) {
                mLastRefreshTime = SystemClock.uptimeMillis();
                // The loader's copy is updated before the destroy check, so a destroyed plugin
                // still saves fetched data.
                MajorPluginDataLoader.getInstance().updateData(mParams.tag_id, data);
                mIsLoading = false;
                if(isDestroy)
                    return;
                if(data != null) {
                    Log.d(TAG, "tag=" + mLayoutId + ", name=" + tagName + ", curMd5=" + mMd5 + ", newMd5=" + data.md5);

                    mContainer = data.content;

                    // cycle_time is in minutes with a floor of 10: a value of 5 becomes 10, giving
                    // 10 * 60 * 1000 = 600000 ms.
                    if (data.cycle_time < 10) {
                        data.cycle_time = 10;
                    }
                    mRefreshDuring = data.cycle_time * 60 * 1000;

                } else if (mRefreshDuring == 0) {
                    // With no data, mContainer keeps its previous content and the interval
                    // defaults to one hour only if none was ever set.
                    mRefreshDuring = 3600 * 1000;
                }
                refreshPlugin(mContainer, false);
            }

            @Override
            public void sameWithCache() {
                mCurrentPage = 1;
                mLastRefreshTime = SystemClock.uptimeMillis();
                mIsLoading = false;
            }
        };
        mCurrentPage = 1;
        boolean foreRefresh = false;
        String extra = null;
        if(mLastRefreshTime == 0) {
            foreRefresh = true;
        }
        getFirst(listener, mParams.tag_id, extra, foreRefresh);
	}

    /**
     * Requests page mCurrentPage with mPageSize items per page.
     */
    public void getFirst(PluginHttpCallback<MainData> listener, int tag_id, String type, boolean isforce) {
        Log.d(TAG, "refresh current page = " + mCurrentPage);
        PluginHttpMethod.getInstance().getFirst(listener, tag_id, mCurrentPage, mPageSize, isforce);
    }

    @Override
	public View getTopFirstView() {
        if(mContainer == null) {
            return mLoading;
        } else if (mMainPresenter != null) {
			return mMainPresenter.getTopFirstView();
		}
		return null;
	}

    @Override
	public void resetCycleTime() {
		mLastRefreshTime = 0;
	}

    @Override
	public Container getContainer() {
        if(mMainPresenter != null) {
            return mMainPresenter.getContainer();
        }
        return null;
	}

    @Override
	public boolean obtainFocus() {
        if(mContainer == null && mLoading != null) {
            return mLoading.requestFocus();
        }

		if (mMainPresenter != null) {
			return mMainPresenter.obtainFocus();
		}
		return false;
	}

    @Override
	public IPresenter getPresenter() {
		return mMainPresenter;
	}

    @Override
	public boolean resetDefaultScrollState() {
        if(mMainPresenter != null) {
            mMainPresenter.resetDefaultScrollState();
        }
		return true;
	}

    @Override
    public boolean isShow() {
        return isShow;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    /**
     * Each load advances the page, and results are handed on only while the panel is shown;
     * otherwise onLoad(null) ends the load.
     */
    public LoadMorePresenter.LoadMoreListener loadMoreListener = new LoadMorePresenter.LoadMoreListener() {
        @Override
        public void load(LoadMorePresenter.LoadMoreCallback loadMoreCallback, int page, Container container) {
            PluginHttpCallback<MainData> listener = new PluginHttpCallback<MainData>() {
                @Override
                public void error(Throwable throwable) {
                    Log.d(TAG, "loadmore error, layoutId=" + mLayoutId + ", isShow=" + isShow);
                    // The page is stepped back even if the plugin was destroyed, keeping the
                    // counter in step with pages actually loaded.
                    mCurrentPage -= 1;
                    if(isDestroy)
                        return;
                    loadMoreCallback.onLoad(null);
                }
                @Override
                public void callback(MainData data) {
                    if(isDestroy)
                        return;
                    Log.d(TAG, "loadmore callback, layoutId=" + mLayoutId + ", isShow=" + isShow);
                    if(isShow) {
                        if(data != null && data.content != null && !ListUtil.isEmpty(data.content.contents)) {
                            int totalSize = data.count;
                            int currentSize = data.content.contents.size();
                            // Estimates items loaded so far: on page 3 with 20 per page and 15
                            // returned, size is 15 + 2 * 20 = 55. Against a count of 50, the
                            // trailing LOADNEXT item is dropped.
                            int size = currentSize + (mCurrentPage - 1) * mPageSize;
                            Log.d(TAG, "mCurrentPage = "+mCurrentPage+" total = " + totalSize + " contents datasize = "+ currentSize + "   size:" + size);
                            if(size > totalSize && TextUtils.equals(data.content.contents.get(currentSize - 1).type, "LOADNEXT")){
                                data.content.contents.remove(currentSize - 1);
                            }
                            loadMoreCallback.onLoad(data.content.contents);
                        } else {
                            loadMoreCallback.onLoad(null);
                        }
                    } else {
                        loadMoreCallback.onLoad(null);
                    }
                }

                @Override
                public void sameWithCache() {

                }
            };
            // The page number advances before the request, and it steps back if the request
            // fails.
            mCurrentPage += 1;
            Log.d(TAG, "LOAD MORE PAGE = " + mCurrentPage);
            // Load-more requests are always forced.
            PluginHttpMethod.getInstance().getFirst(listener, mParams.tag_id, mCurrentPage, mPageSize, true);
        }
    };

    /**
     * Initialises the UI first if needed, marking it as loading so the step cannot start twice.
     * Otherwise it refreshes when no refresh has happened or the interval has passed on the uptime
     * clock: last 1000000 with 600000 refreshes after 1600000.
     */
    public void refreshData() {
        Log.i(TAG, "refreshData name=" + logName + ", loading=" + mIsLoading + ", mLast " + mLastRefreshTime + ", mduring " + mRefreshDuring + ", needinitUI " + mNeedInitUI);
        if (mNeedInitUI && !mIsLoading) {
            mIsLoading = true;
            Log.i(TAG, "this tag need initUI");
            initUI();
        } else if (!mIsLoading && (mLastRefreshTime == 0 || (mLastRefreshTime + mRefreshDuring) < SystemClock.uptimeMillis())) {
            if(mParams != null)
                Log.i(TAG, "tag=" + mParams.tag_id + " force refresh cause refresh interval");
            refresh();
        }
    }

    @Override
    public void click(View itemView, List<Container> datas, List<Integer> pos) {
        if(mItemClickListener != null) {
            mItemClickListener.click(itemView, datas, pos);
        }
    }
}
