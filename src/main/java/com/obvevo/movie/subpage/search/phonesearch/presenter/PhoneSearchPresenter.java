/*
 * Drives the phone-to-TV search flow. show() displays a dialog with a QR code, opens an SSE
 * channel whose messages go to an OnPhoneSearchListener, and polls once a second to check whether
 * a phone has scanned the code. PresenterHandler carries two messages: what 0 runs one poll, and
 * what 1 fires 10 seconds after the last show, code display or key press, closing the dialog and
 * switching to background polling. A scan stops both messages and closes the dialog; result code
 * 310001 instead fetches a new code. release() tears down the SSE presenter, dialog and handler.
 */
package com.obvevo.movie.subpage.search.phonesearch.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.analytics.EventTracker;
import app.iot.qrlogin.QrLoginHttpMethod;
import app.ui.CsLogger;

import home.helper.MainThreadRunner;

import com.obvevo.movie.subpage.search.phonesearch.bean.QrCodeScanBean;
import com.obvevo.movie.subpage.search.phonesearch.view.QrCodeSearchDialog;
import com.galbera.http.core.HttpCallback;
import com.galbera.http.core.HttpResult;

import java.lang.ref.WeakReference;

public class PhoneSearchPresenter implements IotSSEMsgPresenter.OnIotSSEMsgListener {

    public interface OnPhoneSearchListener {
        void onPhoneMessage(String msg);
    }


    /**
     * Static with a WeakReference so queued delayed messages do not keep the presenter alive. Once
     * the presenter has been collected, messages are ignored.
     */
    public static class PresenterHandler extends Handler {
        public WeakReference<PhoneSearchPresenter> presenterRef;

        public PresenterHandler(PhoneSearchPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhoneSearchPresenter presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    presenter.checkQrScanState();
                    break;
                // Timeout: the dialog is closed, and setting polling with a fresh budget of 10
                // retries lets checks continue after it is gone, about one per second.
                case 1:
                    presenter.qrDialog.dismiss();
                    presenter.polling = true;
                    presenter.remainingRetries = 10;
                    break;
            }
        }
    }

    public PresenterHandler handler;
    /**
     * True after a timeout has closed the dialog. While set, unscanned results keep polling
     * without the dialog, and onDismiss schedules a check.
     */
    public boolean polling = false;
    /**
     * Counts the background polls left. It is spent only while the dialog is hidden, so polling
     * with the dialog open has no limit.
     */
    public int remainingRetries = 10;
    public Context context;
    public OnPhoneSearchListener listener;
    public QrCodeSearchDialog qrDialog;
    public IotSSEMsgPresenter sseMsgPresenter;


    /**
     * The handler binds to the Looper of the thread constructing the presenter; all polls and
     * timeouts are dispatched there.
     */
    public PhoneSearchPresenter(Context context) {
        this.context = context;
        handler = new PresenterHandler(this);
    }

    @Override
    public void onIotSSEMsg(String msg) {
        CsLogger.info("PhoneSearchPresenter", "onIotSSEMsg msg = " + msg);
        if (listener != null) {
            listener.onPhoneMessage(msg);
        }
    }

    /**
     * One poll. Every continuation is scheduled from this callback, so polling stops when a
     * response is null, fails, carries an unhandled code, or arrives after release() has nulled
     * the handler.
     */
    public final void checkQrScanState() {
        QrLoginHttpMethod.getInstance().fetchQrScanData(new HttpCallback<HttpResult<QrCodeScanBean>>() {
            @Override
            public void callback(HttpResult<QrCodeScanBean> qrCodeScanBeanHttpResult) {
                CsLogger.debug("PhoneSearchPresenter", "checkQrCodeScanState callback qrCodeScanBeanHttpResult = " + qrCodeScanBeanHttpResult);
                if (qrCodeScanBeanHttpResult == null) {
                    return;
                }
                switch (qrCodeScanBeanHttpResult.code) {
                    case 0:
                        final QrCodeScanBean qrCodeScanBean = qrCodeScanBeanHttpResult.data;
                        CsLogger.debug("PhoneSearchPresenter", "checkQrCodeScanState callback qrCodeScanBean = " + qrCodeScanBean);
                        // Code 0 without a phone SSE id means not scanned yet. For example, with
                        // the dialog hidden, polling true and remainingRetries 1, one more check
                        // is queued and the count drops to 0; the next unscanned result then
                        // queues nothing.
                        if (qrCodeScanBean == null || TextUtils.isEmpty(qrCodeScanBean.mobile_sseid)) {
                            if (handler == null) {
                                return;
                            }
                            // Clearing any queued check first keeps at most one poll pending.
                            if (handler.hasMessages(0)) {
                                handler.removeMessages(0);
                            }
                            if (qrDialog != null) {
                                if (qrDialog.isShowing()) {
                                    handler.sendEmptyMessageDelayed(0, 1 * 1000);
                                } else if (polling && remainingRetries > 0) {
                                    handler.sendEmptyMessageDelayed(0, 1 * 1000);
                                    remainingRetries--;
                                }
                            }
                        } else {
                            // A phone id means the code was scanned. Dialog work is moved to the
                            // main thread, and polling is turned off there as well.
                            MainThreadRunner.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (qrDialog != null && qrDialog.isShowing()) {
                                        qrDialog.dismiss();
                                    }
                                    polling = false;
                                }
                            });
                            // Removing both message types stops further polls and the pending
                            // timeout.
                            if (handler != null) {
                                handler.removeMessages(0);
                                handler.removeMessages(1);
                            }
                            try {
                                EventTracker.getInstance().searchCodeScanCode();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // This poll fetches a new code instead of rescheduling itself; loadQrCode
                    // restarts the one-second polling once the new code arrives.
                    case 310001:
                        // 重新获取二维码
                        loadQrCode();
                        break;
                }
            }

            @Override
            public void error(Throwable throwable) {
                CsLogger.debug("PhoneSearchPresenter", "checkQrCodeScanState  error = " + throwable.getMessage());
            }
        });
    }

    /**
     * The SSE listener is detached before destroying, so no message reaches this presenter during
     * teardown. Nulling handler last makes any network callback arriving afterwards return without
     * scheduling.
     */
    public void release() {
        if (sseMsgPresenter != null) {
            sseMsgPresenter.setListener(null);
            sseMsgPresenter.onDestroy();
            sseMsgPresenter = null;
        }
        if (qrDialog != null) {
            if (qrDialog.isShowing()) {
                qrDialog.dismiss();
            }
            qrDialog = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    /**
     * Restarts the 10-second timeout. Any pending what 1 is removed before a new one is queued, so
     * only the latest call counts.
     */
    public final void scheduleTimeout() {
        if (handler != null) {
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            handler.sendEmptyMessageDelayed(1, 10 * 1000);
        }
    }

    /**
     * Fetches a new code token; a null or empty reply does nothing. On success, the code is shown
     * and the timeout restarted on the main thread, and the first poll is queued one second later.
     */
    public final void loadQrCode() {
        QrLoginHttpMethod.getInstance().fetchQrData(new HttpCallback<String>() {
            @Override
            public void callback(final String s) {
                CsLogger.debug("PhoneSearchPresenter", "setQrCodeMessege callback s = " + s);

                if (!TextUtils.isEmpty(s)) {
                    MainThreadRunner.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (qrDialog != null) {
                                qrDialog.showQrCode(s);
                                scheduleTimeout();
                            }
                        }
                    });

                    if (handler != null) {
                        if (handler.hasMessages(0)) {
                            handler.removeMessages(0);
                        }
                        handler.sendEmptyMessageDelayed(0, 1 * 1000);
                    }
                }
            }

            @Override
            public void error(Throwable throwable) {
                CsLogger.debug("PhoneSearchPresenter", "setQrCodeMessege error = " + throwable.getMessage());
            }
        });
    }

    public void setListener(OnPhoneSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The SSE presenter and dialog are created once and reused across calls. loadQrCode starts
     * before the dialog exists; its display step checks qrDialog only when it runs on the main
     * thread.
     */
    public void show() {
        loadQrCode();
        if (sseMsgPresenter == null) {
            sseMsgPresenter = new IotSSEMsgPresenter(context);
            sseMsgPresenter.setListener(this);
        }
        if (qrDialog == null) {
            qrDialog = new QrCodeSearchDialog(context);
            // Runs on every dismissal. It cancels any queued check and resumes polling one second
            // later only while polling is set, which happens after a timeout.
            qrDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    CsLogger.info("PhoneSearchPresenter", "mQrDialog onDismiss -- " + polling);
                    if (handler == null) {
                        return;
                    }
                    if (handler.hasMessages(0)) {
                        handler.removeMessages(0);
                    }
                    // 超时关闭后继续轮询扫码状态
                    if (polling) {
                        handler.sendEmptyMessageDelayed(0, 1 * 1000);
                    }
                }
            });
            // Every key press restarts the timeout; returning false leaves the key to the dialog's
            // normal handling.
            qrDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    scheduleTimeout();
                    return false;
                }
            });
        }
        qrDialog.show();
        scheduleTimeout();
        // Tracking failures are caught so they cannot stop the dialog from being shown.
        try {
            EventTracker.getInstance().searchCodeShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
