/*
 * Base for status bar items: holds the item's type, callback, context and focusable flag, and
 * builds its view on demand. getView creates the view once through createItemView and caches it in
 * itemView. The other methods act on that cached view, and most of them do nothing while it is
 * null.
 */
package com.obvevo.home.ui.statusbar.item;

import android.content.Context;
import android.view.View;

import com.obvevo.home.ui.statusbar.data.StatusBarItemType;

// 各item使用的基类
public class StatusItem<T extends StatusItemView> implements IStatusItem {

	public StatusItemView itemView;// item中的view，界面指定
	public StatusBarItemType type; // item的type

	public IStatusItemCallback callback;
	public Context context;

	public boolean focusable = true;

	public StatusItem(Context context) {
		this(context, true);
	}

	public StatusItem(Context context, boolean focusable) {
		this.callback = null;
		this.context = context;
		this.focusable = focusable;
	}

	// 由子类创建具体的item view
	public StatusItemView createItemView(Context context, boolean focusable) {
		// throw null raises a NullPointerException, so every concrete item must override this
		// before getView is called.
		throw null;
	}

	@Override
	public void destroy() {
		if (itemView != null) {
			itemView.destroy();
		}

		// 销毁时释放item持有的对象
		setStatusItemCallback(null);
	}

	@Override
	public void changeItemIcon(int resId) {
		// Unlike hide and show, this does not check for null, so getView must have run first.
		itemView.setIconResId(resId);
	}

	@Override
	public StatusBarItemType getType() {
		return type;
	}

	@Override
	public View getView() {
		if (itemView == null) {
			itemView = createItemView(context, focusable);
		}
		return itemView;
	}

	@Override
	public int getViewWidth() {
		return 0;
	}

	@Override
	public int getViewHeight() {
		return 0;
	}

	@Override
	public void hide() {
		if (itemView != null) {
			itemView.setVisibility(View.GONE);
		}
	}

	@Override
	public void show() {
		if (itemView != null && itemView.getVisibility() != View.VISIBLE) {
			itemView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void init(StatusBarItemType type) {
		this.type = type;
	}

	@Override
	public void setData(Object info) {
	}

	@Override
	public void setStatusItemCallback(IStatusItemCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean obtainFocus() {
		return false;
	}

	@Override
	public String toString() {
		// Gives, for example, StatusItem@ITEM_SEARCH once init has set a type.
		if (type != null) {
			return "StatusItem@" + type;
		} else {
			return super.toString();
		}
	}

	@Override
	public boolean locationIsLeft() {
		return false;
	}

	@Override
	public boolean isFocusable() {
		return focusable;
	}
}
