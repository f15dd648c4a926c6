/*
 * Turns a click's OnClickData into an Intent and launches it. handleClick builds the Intent and
 * adds the tag parameters and the presenter's extraParams. It stops intents that cannot start
 * offline while the device is offline, using a NetWorkDialog created on first use. It then hands
 * the Intent to ClickDispatcher and, when that fails, falls back to the data's exception action or
 * a load-error page.
 */
package app.home.page.click;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.cheese.base.CheeseLog;
import home.helper.AppLauncher;
import model.registry.IntentLauncher;

import com.obvevo.home.presenter.click.IClickPresenter;
import com.obvevo.home.ui.mylocal.widget.NetWorkDialog;
import com.rentator.model.OnClickData;
import com.galbera.NavigateDataHelper;

import java.util.Map;

public class HomeClickPresenter implements IClickPresenter {
    public String logTag = "HomeClick";
    /**
     * Extras added to every launched Intent, but never over a key that is already set.
     */
    public Map<String, String> extraParams;
    /**
     * Created on the first click with that click's context and reused for later clicks.
     */
    public NetWorkDialog networkDialog;

    @Override
    public boolean clickItem(Context context, OnClickData data, String packageName) {
        return handleClick(context, data, packageName, "0", null);
    }

    /**
     * The fallback below runs only when ClickDispatcher.dispatchIntent returns false, which
     * happens when launching throws. formId selects the tag parameters; clickItem passes "0".
     */
    public boolean handleClick(Context context, OnClickData data, String packageName, String formId, Map<String, String> eventMap) {
        CheeseLog.debug(logTag, "clickItem : " + data + ", formId=" + formId);
        if (TextUtils.isEmpty(data.getDowhat())) {
            return false;
        }

        Intent intent = data.buildIntent(context);
        if (intent == null) {
            return false;
        }
        // Tag parameters go in first, so they win over extraParams entries with the same key,
        // because addExtraParams skips keys already present.
        putMapExtras(intent, NavigateDataHelper.getTagParamsByTagId(formId));
        addExtraParams(intent);
        if (networkDialog == null)
            networkDialog = new NetWorkDialog(context);
        // The dialog is consulted only for intents that cannot start offline. When it reports
        // offline, nothing is launched.
        if (!IntentLauncher.canStartOffline(intent)
                && networkDialog.showDialogIfOffline()) {
            return false;
        }

        if (ClickDispatcher.dispatchIntent(context, data, intent, eventMap)) {
            return false;
        }

        if (data.getException() != null && data.getException().getValue() != null) {
            // Falls back to the alternative action through clickItem, which uses formId "0" and
            // drops eventMap. That nested data can itself hold another exception action.
            return clickItem(context, data.getException().getValue(), packageName);
        } else if (!TextUtils.isEmpty(packageName)) {
            CheeseLog.debug("the click data is error," + "launch appstore default detail page");
            AppLauncher.showLoadError(context, packageName);
        }
        return false;
    }

    public final void putMapExtras(Intent intent, Map<String, String> extras) {
        if (extras != null && !extras.isEmpty()) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                intent.putExtra(key, value);
            }
        }
    }

    public final void addExtraParams(Intent intent) {
        if (extraParams != null && !extraParams.isEmpty()) {
            for (Map.Entry entry : extraParams.entrySet()) {
                CheeseLog.debug(logTag, "addExtraParams key:" + (String) entry.getKey());
                CheeseLog.debug(logTag, "addExtraParams value:" + (String) entry.getValue());
                if (!intent.hasExtra((String) entry.getKey())) {
                    intent.putExtra((String) entry.getKey(), (String) entry.getValue());
                }
            }
        }
    }
}
