/*
 * Callbacks for a data-loading view: result or error, loading indicator control, and context.
 */
package com.obvevo.home.ui.personal.listener;

import android.content.Context;

public interface IPersonalView {

	public void onSuccessed(Object data);

	public void onFailed(Throwable e);

	public void showLoading();

	public void dismissLoading();

	public Context getContext();

}
