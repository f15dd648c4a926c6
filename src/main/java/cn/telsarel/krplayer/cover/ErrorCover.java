/*
 * Shows an error message over the player and drives retries. A player error goes first to the
 * optional ErrorListener. If the listener does not consume it and a network is available, the
 * cover silently requests a retry from the last known position, up to three times. After that it
 * shows the message and waits for the D-pad center key. Network state, pushed through the producer
 * channel or read on bind and on each new data source, shows or hides the cover, but only when the
 * group value network_resource is true.
 */
package cn.telsarel.krplayer.cover;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.telsarel.krplayer.view.VideoErrorView;
import cn.telsarel.krsdk.R;
import cn.telsarel.playerbase.event.EventBundles;
import cn.telsarel.playerbase.network.NetworkUtil;
import cn.telsarel.playerbase.receiver.BaseReceiver;
import cn.telsarel.playerbase.widget.ProgressWidget;
import cn.telsarel.playerbase.event.OnPlayerEventListener;

public class ErrorCover extends BaseReceiver implements ProgressWidget {

    public VideoErrorView errorView;

    public ErrorListener listener;

    /**
     * Mirrors the cover's visibility; setErrorVisible keeps it in sync and also writes it to the
     * group value error_show.
     */
    public boolean errorShown;

    public final int stateNone = -1;

    public final int stateIdle = 0;

    public final int stateError = 2;

    public final int stateRetryLimit = 3;

    /**
     * Last play position, in the units of int_arg1 from timer updates; it is reset to 0 when a new
     * data source is set, and every retry bundle carries it as int_data.
     */
    public int currentPosition;

    /**
     * Counts silent retries; it is reset to 0 only when onErrorEvent makes the message visible.
     */
    public int autoRetryCount = 0;

    public int state = stateIdle;

    public ErrorCover(Context context) {
        super(context);
    }

    /**
     * Below the retry limit, or with no listener set, it asks the player to retry. At the limit it
     * calls listener.onRetry instead. The cover is hidden in both cases.
     */
    private void onOkRetry() {
        Bundle bundle = EventBundles.obtain();
        bundle.putInt("int_data", currentPosition);

        if (state != stateRetryLimit || listener == null) {
            if (listener != null) {
                listener.onErrorVisibilityChanged(false);
            }

            requestRetry(bundle);
        } else {
            if (listener != null) {
                state = stateRetryLimit;
                listener.onRetry();
            }
        }
        setErrorVisible(false);
    }

    /**
     * A negative state is treated as an error. Any non-negative state hides the cover, even one
     * that was shown for a player error.
     */
    private void handleNetworkState(int state) {
        if (!getGroupValue().getBoolean("network_resource")) {
            return;
        }
        boolean isError = false;
        if (state < 0) {
            this.state = stateError;
            isError = true;
            showErrorInfo("\u7f51\u7edc\u5f02\u5e38\uff01\u6309OK\u952e\u91cd\u8bd5~");
        }

        setErrorVisible(isError);
    }

    private void showErrorInfo(String message) {
        errorView.setErrorInfo(message);
    }

    /**
     * 判断当前网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the connectivity service or the active network info is missing.
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isAvailable();
        }
        return false;
    }

    private void resetState() {
        this.state = stateIdle;
        listener = null;
    }

    @Override
    public void onProducerData(String key, Object data) {
        super.onProducerData(key, data);
        if ("network_state".equals(key)) {
            // Retries from the last position while the error is still shown. handleNetworkState
            // then hides the cover, so this order matters.
            int state = (int) data;

            if (state == NetworkUtil.NETWORK_STATE_WIFI) {
                if (errorShown) {
                    Bundle bundle = EventBundles.obtain();
                    bundle.putInt("int_data", currentPosition);
                    requestRetry(bundle);
                }
            }
            handleNetworkState(state);
        }
    }

    public void setErrorVisible(boolean visible) {
        errorShown = visible;
        setCoverVisibility(visible ? View.VISIBLE : View.GONE);
        // The -111 receiver event is sent only when showing, never when hiding.
        if (visible) {
            notifyReceiverEvent(-111, null);
        }
        getGroupValue().putBoolean("error_show", visible);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false while hidden leaves every key unhandled by this cover.
        if (getView().getVisibility() == View.GONE) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
             /*
            * 确认键
            * */
            onOkRetry();
            return true;
        }
        return false;
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        resetState();
    }

    @Override
    public int getCoverLevel() {
        return 2;
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.krplayer_cover_error, null);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // A listener that returns true takes over the error completely: no retry, no message and
        // no state change.
        if (listener != null && listener.handleError(eventCode, bundle)) {
            return;
        }
        // Example: with a network up, the first three errors each request a retry and raise
        // autoRetryCount to 3. The fourth error, or any error while offline, sets stateRetryLimit
        // and shows the message.
        if (isNetworkAvailable(getContext()) && autoRetryCount < 3) {
            autoRetryCount += 1;
            Bundle ebundle = EventBundles.obtain();
            ebundle.putInt("int_data", currentPosition);
            requestRetry(ebundle);
        } else {
            state = stateRetryLimit;

            // While the message is already visible, further errors only keep the state at the
            // limit and leave the counter unchanged.
            if (!errorShown) {
                showErrorInfo("\u7f51\u7edc\u5f02\u5e38\uff01\u6309OK\u952e\u91cd\u8bd5~");

                setErrorVisible(true);

                autoRetryCount = 0;

                if (listener != null) {
                    listener.onErrorVisibilityChanged(true);
                }

            }
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // Stores the play position so later retries resume from it in "int_data".
            case OnPlayerEventListener.PLAYER_EVENT_ON_TIMER_UPDATE:
                currentPosition = bundle.getInt("int_arg1");
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
                currentPosition = 0;
                // A new source starts from 0 and rechecks the network at once, so starting offline
                // shows the cover before any player error arrives.
                handleNetworkState(NetworkUtil.getNetworkState(getContext()));
                break;
        }
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        errorView = (VideoErrorView) getView();
        handleNetworkState(NetworkUtil.getNetworkState(getContext()));
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    public interface ErrorListener {

        void onErrorVisibilityChanged(boolean visible);

        boolean handleError(int what, Bundle extra);

        void onRetry();
    }
}
