/*
 * Abstract activity layer that routes menu, back and home-like key presses to subclass callbacks,
 * hands its tabTag to HomeHeaderConfig on each resume and releases the shared wake lock on stop.
 * On destroy it clears InputMethodManager fields that still hold this activity's views.
 * findTabIndex maps a "|"-separated list of tab ids onto a position in the navigation data.
 */
package app.cheese.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import home.header.HomeHeaderConfig;
import app.cheese.base.device.WakeLockManager;

import com.obvevo.home.navigate.old.NavigateDataManager;
import com.obvevo.home.navigate.v2.TabItemData;

import java.lang.reflect.Field;
import java.util.List;

public abstract class NavigableActivity extends BaseActivity
{
	/**
	 * Passed to HomeHeaderConfig.setAppId on every resume; it stays null unless a subclass sets
	 * it.
	 */
	public String tabTag = null;

    /**
     * 按菜单键回调
     * @return true to stop key event to send to the default key event listener of system.
     */
    public abstract boolean onMenuKey();

	/**
	 * 按返回退出键回调
	 * @return true if back key will not been processed
	 */
	public abstract boolean onBackKey();

	/**
	 * 按Home键回调
	 * @return true to consume the key event
	 */
	public abstract boolean onHomeKey();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		HomeHeaderConfig.setAppId(tabTag);
	}

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Storing the new intent lets later getIntent calls, including the needApprove check in
		// BaseActivity.onResume, see the newest one.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
                return onMenuKey();
			case KeyEvent.KEYCODE_BACK:
				return onBackKey();
			case 117:
			case 118:
			case KeyEvent.KEYCODE_HOME:
				return onHomeKey();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStop(){
		super.onStop();
		WakeLockManager.getInstance().release();
	}

	@Override
	public void onDestroy() {
		try {
			// Runs before super.onDestroy; any failure is printed and ignored so destruction still
			// completes.
			clearInputMethodLeak(this);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * 修复输入法内存泄漏
	 */
	public static void clearInputMethodLeak(final Context context) {
		if (null == context) {
			return;
		}
		final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null == inputMethodManager) {
			return;
		}
		// Hidden fields read by reflection; if one is missing on a platform version, the exception
		// is caught and the loop goes on to the next name.
		final String[] arrs = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
		Field field = null;
		Object fieldObj = null;
		for (String param : arrs) {
			try {
				field = inputMethodManager.getClass().getDeclaredField(param);
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				fieldObj = field.get(inputMethodManager);
				if (fieldObj != null && fieldObj instanceof View) {
					View fView = (View) fieldObj;
					// The loop stops at the first View owned by another context, leaving later
					// names untouched; null or non-View values are skipped.
					if (fView.getContext() == context) {//被InputMethodManager持有引用的context是想要目标销毁的
						field.set(inputMethodManager, null);
					} else {
						break;
					}
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	public int findTabIndex(String jumpToPage) {
        CheeseLog.debug("parse jumpToPage, params="+jumpToPage);
        if(TextUtils.isEmpty(jumpToPage)){
            // -10000 is the not-found result, returned for empty input or when no segment matches
            // a tab_id.
            return -10000;
        }
        int index = -10000;
		//处理jumpToPage值，获取对应的页面index值
		String[] pageArray = jumpToPage.split("\\|");
		List<TabItemData> mNavigateDataArray = NavigateDataManager.getInstance().getNavigateDataArray();
		if (mNavigateDataArray == null) return index;
		int tabListSize = mNavigateDataArray.size();
        // Segments are tried in order and the first number equal to a tab_id wins. For example,
        // "abc|7|3" with tabs [3,7] prints a NumberFormatException for "abc", then matches 7 and
        // returns 1.
        for (String page : pageArray) {
            if(index != -10000){
                break;
            }
            try {
                int pageLong = Integer.parseInt(page);
                for (int position = 0; position < tabListSize; position++) {
                    if (pageLong == mNavigateDataArray.get(position).tab_id) {
                        index = position;
                        break;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

		if (index >= tabListSize){
			index = -1;
		}
        return index;
    }
}
