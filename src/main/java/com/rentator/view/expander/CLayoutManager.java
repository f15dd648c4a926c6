/*
 * A LinearLayoutManager that decides whether, and how far, the RecyclerView scrolls when a child
 * asks to be shown. requestChildRectangleOnScreen works out the offset that would centre the
 * requested rect, keeps only the axis of the orientation and may trim a special dy. It then lets
 * adjustVideoScroll cancel a move that keeps an embedded video fully on screen, and lets
 * canScrollToCenterY veto a move that keeps the focused view inside the middle band. The static
 * globalNeedScroll is shared by every instance, while needScroll, scrollDisabled and smoothScroll
 * are set per instance through their setters.
 */
package com.rentator.view.expander;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.MemoryInfo;
import app.ScreenAdapter;

import model.registry.DeviceUtil;

import com.rentator.video.VideoRectChangeListener;
import com.rentator.view.panel.PanelLayout;

import java.util.HashMap;

public class CLayoutManager extends LinearLayoutManager {
	
	private static final String TAG = "CLayoutManager";

	static {
		DeviceUtil.scaleSize(324, 1.0F);
		DeviceUtil.scaleSize(576, 1.0F);
	}

	/**
	 * Returned by getExtraLayoutSpace so the RecyclerView lays out this many pixels beyond the
	 * visible area; it is static, so the four-argument constructor overwrites it for every
	 * instance.
	 */
	public static int extraLayoutSpace = DeviceUtil.scaleSize(200, 1.0F);
	/**
	 * Used as the on-screen limit for y positions in isInMiddle and isVideoInScreen.
	 */
	public static int screenWidth = ScreenAdapter.scaleDesignPx(1080);
	public static boolean globalNeedScroll = true;
	/**
	 * Read once when the class loads; it decides whether requestChildRectangleOnScreen runs
	 * adjustVideoScroll.
	 */
	public static boolean useVideoCheck = MemoryInfo.isHighMemory();

	// 屏幕中部区域的上下边界
	public static final int middleMin = screenWidth / 5;
	/**
	 * With a screenWidth of 1080, the band runs from 216 (1080/5) to 864 (216*4).
	 */
	public static final int middleMax = screenWidth / 5 * 4;

	public boolean needScroll = true;
	/**
	 * Starts true, so a false globalNeedScroll blocks scrolling until setNeedScroll(true, ...)
	 * clears this flag.
	 */
	public boolean scrollDisabled = true;
	public boolean smoothScroll = true;
	public int[] videoPos = new int[2];
	public int[] centerPos = new int[2];
	
	
	public CLayoutManager(Context context) {
		super(context);
		new HashMap<>();
	}


	public CLayoutManager(Context context, int orientation, boolean reverseLayout, float scale) {
        super(context, orientation, reverseLayout);
        new HashMap<>();
        DeviceUtil.scaleSize(324, scale);
        DeviceUtil.scaleSize(576, scale);
        extraLayoutSpace = DeviceUtil.scaleSize(200, scale);
    }
	
	
	/**
	 * An empty tag makes the call a no-op; the flag is static, so it changes scrolling for all
	 * instances.
	 */
	public static void setGlobalNeedScroll(boolean needScroll, String callerTag) {
		if(TextUtils.isEmpty(callerTag)) return;
		Log.d(TAG, callerTag + " ...setGlobalNeedScroll.... : " + needScroll);
		CLayoutManager.globalNeedScroll = needScroll;
	}
	
	
	/**
	 * 强制设置是否需要滚动。
	 */
	public void setNeedScroll(boolean needScroll, String callerTag) {
		// Ignored without a tag; scrollDisabled is kept as the inverse of needScroll so both early
		// exits in requestChildRectangleOnScreen agree.
		if(TextUtils.isEmpty(callerTag)) return;
		Log.d(TAG, callerTag + " setNeedScroll : " + needScroll);
		this.needScroll = needScroll;
		this.scrollDisabled = !this.needScroll;
	}
	
	/**
	 * 设置非立即滚动时是否采用平滑滚动。
	 */
	public void setSmoothScroll(boolean smoothScroll) {
		this.smoothScroll = smoothScroll;
	}
	

    /**
     * Both the top and the bottom must lie in the band; with the band at 216–864, top 300 with
     * height 400 (bottom 700) is inside, but height 600 (bottom 900) is not.
     */
    public final boolean isInMiddle(int rectTop, int rectHeight) {
        boolean in = rectTop >= middleMin
                && rectTop + rectHeight <= middleMax;

        return in;
    }
    
    
    /**
     * The bottom must be strictly above screenWidth; with screenWidth 1080, top 600 with height
     * 500 gives 1100 and fails.
     */
    public final boolean isVideoInScreen(int rectTop, int rectHeight) {
        boolean in = rectTop >= 0
                && rectTop <= screenWidth
                && rectTop + rectHeight < screenWidth;

        return in;
    }
	
	
	/**
	 * Depth-first search for the focused view; a ViewGroup without focus is not searched, and a
	 * focused ViewGroup is returned itself before its children are checked.
	 */
	public final View findFocusedView(View targetView) {
    	if (targetView instanceof ViewGroup) {
            if (targetView.hasFocus()) {
                if (targetView.isFocused()) {
                    return targetView;
                }

                ViewGroup vp = (ViewGroup) targetView;
                for (int i = 0, count = vp.getChildCount(); i < count; i++) {
                    View child = vp.getChildAt(i);
                    View temp = findFocusedView(child);
                    if(temp != null) {
                    	return  temp;
                    }
                }
            }
        } else {
        	if (targetView.isFocused()) {
                return targetView;
            }
        }
    	return null;
	}


	@Override
	public int getExtraLayoutSpace(RecyclerView.State state) {
		return extraLayoutSpace;
	}
	

	/**
	 * Looks only at direct children of a PanelLayout's content layout and returns the first that
	 * implements VideoRectChangeListener; any other view gives null.
	 */
	public final View findVideoView(View child) {
		if(child instanceof PanelLayout) {
			PanelLayout pl = (PanelLayout) child;
			FrameLayout fl = pl.getPanelContentLayout();
			if(fl != null) {
				for(int i = 0, n = fl.getChildCount(); i < n; i++) {
					View v = fl.getChildAt(i);
					if(v instanceof VideoRectChangeListener) {
						return v;
					}
				}
			}
		}
		return null;
	}
	
	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Exceptions from the base layout are printed and swallowed, so a failed pass leaves
		// whatever children were already laid out.
		try {
			super.onLayoutChildren(recycler, state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 是否需要滚动并计算滚动的dx,dy
	 */
	@Override
	public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
		// Returning true reports the request as handled, so the RecyclerView does not scroll on
		// its own.
		if (!globalNeedScroll && scrollDisabled) {
			Log.d(TAG, "global not need scroll.");
			return true;
		}

		if(!needScroll) {
			Log.d(TAG, "not need scroll.");
			return true;
		}

		// parentLeft and parentTop are the centre of the padded parent, and childLeft and childTop
		// are the centre of the rect in parent coordinates, so their difference centres the rect;
		// e.g. height 1000 gives parentTop 500, and a child at 900 with a rect of height 200 at 0
		// gives childTop 1000 and finalDy 500.
		final int parentLeft = getPaddingLeft() + getWidth() / 2;
		final int parentTop = getPaddingTop() + getHeight() / 2;

		final int childLeft = child.getLeft() + rect.left - child.getScrollX() + rect.width() / 2;
		final int childTop = child.getTop() + rect.top - child.getScrollY() + rect.height() / 2;

		final int offScreenLeft = Math.min(0, childLeft - parentLeft);
		final int offScreenTop = Math.min(0, childTop - parentTop);

		////////////////////////简化位置计算///////////////////////////////
		int finalDx = childLeft - parentLeft;
		int finalDy = childTop - parentTop;

		if (getOrientation() == HORIZONTAL) {
			if (offScreenLeft != 0) {
				finalDx = offScreenLeft;
			}
		} else {
			finalDx = 0;
		}

		if (getOrientation() == VERTICAL) {
			if (offScreenTop != 0) {
				finalDy = offScreenTop;
			}
		} else {
			finalDy = 0;
		}
		
		///////////////特殊处理：特定位置和高度的区域，缩小纵向滚动距离////////////////
		if ((offScreenTop == 0 && rect.top == ScreenAdapter.scaleDesignPx(122))
				&& rect.height() == ScreenAdapter.scaleDesignPx(800)
				&& (finalDy == ScreenAdapter.scaleDesignPx(170) || finalDy == ScreenAdapter.scaleDesignPx(159))) {
			// Only a rect at 122 design px with height 800 and a dy of 170 or 159 design px is
			// shortened by 20 design px, e.g. 170 becomes 150.
			finalDy -= ScreenAdapter.scaleDesignPx(20);
		}
		///////////////////////////////////////////////////////////////

		if(useVideoCheck) {
			// May set dy to 0 so a fully visible video stays where it is.
			finalDy = adjustVideoScroll(child, finalDy);
		}

		if(finalDy != 0) {
			// A veto returns false before any scroll, even if finalDx is non-zero.
			if(!canScrollToCenterY(child, finalDy)) {
				Log.d("CCC", "judgeNeedScrollY return false");
				return false;
			}
		}


		//无需滚动
		if (finalDx == 0 && finalDy == 0) {
			return false;
		}
		// Immediate requests always jump; otherwise smoothScroll picks animated or instant
		// scrolling.
		if (immediate) {
			parent.scrollBy(finalDx, finalDy);
		} else {
			if(smoothScroll) {
				parent.smoothScrollBy(finalDx, finalDy);
			} else {
				parent.scrollBy(finalDx, finalDy);
			}
		}

		return true;
	}


	/**
	 * Returns false only when the focused view is in the middle band now and would still be after
	 * moving by finalDy; with no focused view it allows the scroll. centerPos is reused on every
	 * call.
	 */
	public final boolean canScrollToCenterY(View child, int finalDy) {
		View focus = findFocusedView(child);
		if (focus == null) {
			return true;
		}

		focus.getLocationOnScreen(centerPos);

		if(isInMiddle(centerPos[1], focus.getHeight())) {
			Log.d("CCC", "current in middle");

			// A positive dy moves content up, so the view's new top is its screen top minus
			// finalDy.
			if(isInMiddle(centerPos[1] - finalDy, focus.getHeight())) {
				Log.d("CCC", "if scroll, still in middle");
				return false;
			}
		}

		return true;
	}


	/**
	 * With the video top at 300 and height 400, a dy of 200 moves the top to 100 and the bottom to
	 * 500, so it stays fully visible and dy becomes 0; a dy of 400 moves the top to -100, so the
	 * listener is told and dy is kept.
	 */
	public final int adjustVideoScroll(View child, int finalDy) {
		//视频窗口滚动后若仍完整显示在屏幕内，则不滚动
		View videoView = findVideoView(child);
		if(videoView != null) {
			videoView.getLocationOnScreen(videoPos);

			Log.d("RV", "videoView pos=(" + videoPos[0] + ", " + videoPos[1]
					+ "), w=" + videoView.getWidth() + ", h=" + videoView.getHeight());

			if (isVideoInScreen(videoPos[1], videoView.getHeight())) {
				Log.d("RV", "current video view in screen fully");

				int videoTopInScreen = videoPos[1] - finalDy;

				Log.d("RV", "if scroll, video view new position=" + videoPos[0] + ", " + videoTopInScreen);
				if (isVideoInScreen(videoTopInScreen, videoView.getHeight())) {
					Log.d("RV", "if scroll, video view will still in screen fully, so cannot scroll now.");
					Log.d("RV", "cause video view, again change dy to 0");
					finalDy = 0;
				} else {
					//当前视频窗口要移出到屏幕之外了
					Log.d("RV", "if scroll, video view will out from screen... callback video out from screen.");
					if(videoView instanceof VideoRectChangeListener) {
						((VideoRectChangeListener) videoView).onVideoRectOutFromScreen();
					}
				}
			}
		}
		return finalDy;
	}
	
}
