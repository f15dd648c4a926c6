/*
 * Opens an SSE message channel with the QR login SSE id as soon as it is constructed, and forwards
 * each received text message to one OnIotSSEMsgListener. Library errors schedule a reconnect ten
 * seconds later on a Handler, with at most one pending at a time. The inner SseMsgListener is the
 * library's callback object; apart from message receipt and errors, it only logs. onDestroy closes
 * the connection and drops the handler, after which errors schedule nothing.
 */
package com.obvevo.movie.subpage.search.phonesearch.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.iot.qrlogin.QrLoginHttpMethod;
import app.ui.CsLogger;

import home.helper.MainThreadRunner;

import com.evtanix.iotssemsg.IotSSEMsgLib;

import java.lang.ref.SoftReference;

public class IotSSEMsgPresenter {
    public interface OnIotSSEMsgListener {
        void onIotSSEMsg(String msg);
    }

    public IotSSEMsgLib sseLib;
    public ReconnectHandler mReconnectHandler;

    public SseMsgListener mMsgListener;
    public OnIotSSEMsgListener mListener;

    /**
     * Connects immediately; the result is only logged, and a failed connect is not retried here.
     * ReconnectHandler binds to the Looper of the thread running this constructor, so that thread
     * must have one.
     */
    public IotSSEMsgPresenter(Context context) {
        CsLogger.debug("IotSSEMsgPresenter", "IotSSEMsgPresenter");

        mMsgListener = new SseMsgListener(context);
        sseLib = new IotSSEMsgLib(context.getApplicationContext(), mMsgListener);
        boolean isConnectSuccess = sseLib.connectSSE(QrLoginHttpMethod.sseId);
        CsLogger.debug("IotSSEMsgPresenter", "IotSSEMsgPresenter isConnectSuccess = " + isConnectSuccess);
        mReconnectHandler = new ReconnectHandler(sseLib);
    }

    /**
     * Removing all queued messages cancels a pending reconnect. Nulling the handler means later
     * error callbacks find no handler to schedule on.
     */
    public void onDestroy() {
        CsLogger.info("IotSSEMsgPresenter", "onDestroy");
        // close sse connection
        disconnectSse();
        if (mReconnectHandler != null) {
            mReconnectHandler.removeCallbacksAndMessages(null);
            mReconnectHandler = null;
        }
    }

    public class SseMsgListener implements IotSSEMsgLib.IOTSSEMsgListener_WMP {
        public SseMsgListener(Context context) {
        }

        @Override
        public void onReceivedFileFromCloud(IotSSEMsgLib.ReceivedFileResultEnum receFileResult, String fileKey, long currentSize,
                                            long totalSize, String url) {
            CsLogger.info("IotSSEMsgPresenter", "onReceivedFileFromCloud receFileResult=" + receFileResult + "  fileKey=" + fileKey +
                    " currentSize=" + currentSize + " totalSize=" + totalSize + " url=" + url);
        }

        @Override
        public void onReceivedSSEMessage(String msgId, String msgName, String message) {

            CsLogger.info("IotSSEMsgPresenter", "onReceivedSSEMessage msgId=" + msgId + " msgName=" + msgName + " message=" + message);
            //替换<CR>、<LF>、<CRLF>为空
            if (!TextUtils.isEmpty(message)) {
                // Strips every line break, so "play\r\n" is forwarded as "play".
                message = message.replaceAll("\r\n|\r|\n", "");
            }
            // The "__IS_TV_ONLINE__" message is swallowed here rather than passed on. A null
            // message still reaches the listener.
            if (mListener != null && !TextUtils.equals("__IS_TV_ONLINE__", message)) {
                mListener.onIotSSEMsg(message);
            }
        }

        @Override
        public void onSSEStarted() {
            CsLogger.info("IotSSEMsgPresenter", "onSSEStarted isSSEConnected = " + isSseConnected());
        }

        @Override
        public void onSSELibError(IotSSEMsgLib.SSEErrorEnum sseErrorEnum, String msg) {
            CsLogger.info("IotSSEMsgPresenter", "onSSELibError sseErrorEnum = " + sseErrorEnum + " msg = " + msg);
            // Scheduling runs on the main thread. The hasMessages check reduces a burst of errors
            // to a single reconnect 10 seconds after the first one.
            MainThreadRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mReconnectHandler != null && !mReconnectHandler.hasMessages(0)) {
                        Message message = new Message();
                        message.what = 0;
                        mReconnectHandler.sendMessageDelayed(message, 10 * 1000);
                    }
                }
            });
        }

        @Override
        public void onSendFileToCloud(IotSSEMsgLib.SendFileResultEnum sendFileResult, String fileKey, long currentSize, long totalSize,
                                      int respCode, String respMsg, String toDestId) {
            CsLogger.info("IotSSEMsgPresenter", "onSendFileToCloud sendFileResult=" + sendFileResult + "  fileKey=" + fileKey +
                    " currentSize=" + currentSize + " totalSize=" + totalSize + " respCode" + respCode + " respMsg" +
                    respMsg + " toDestId" + toDestId);
        }

        @Override
        public void onSendResult(IotSSEMsgLib.SSESendResultEnum result, String destid, String msgId, String msgName, String message) {
            CsLogger.info("IotSSEMsgPresenter", "onSendResult =" + result + " destId=" + destid + " msgId=" + msgId +
                    " msgName=" + msgName + " message= " + message);
        }

        @Override
        public void onSendWMPResult(IotSSEMsgLib.SSESendResultEnum result, String msgId, String msgName, String message) {
            CsLogger.info("IotSSEMsgPresenter", "onSendWMPResult =" + result + " msgId=" + msgId + " msgName=" + msgName +
                    " message= " + message);
        }

        @Override
        public String appSalt() {
            return "YOUR_APP_SALT";
        }
    }

    public void setListener(OnIotSSEMsgListener listener) {
        mListener = listener;
    }

    /**
     * The unique id is read only to log it. The answer comes from the library's own connection
     * flag and is false if sseLib is null.
     */
    public boolean isSseConnected() {
        boolean isSseConnected = false;
        if (sseLib != null) {
            String readSSEID = sseLib.readUniqueID();
            CsLogger.info("IotSSEMsgPresenter", "isSSEConnected readUniqueID = " + readSSEID);
            isSseConnected = sseLib.isSSEConnected();
        }
        CsLogger.info("IotSSEMsgPresenter", "isSSEConnected = " + isSseConnected);
        return isSseConnected;
    }

    public void disconnectSse() {
        // close() is called only when the library reports a live connection.
        if (isSseConnected()) {
            sseLib.close();
        }
    }

    /**
     * Holds the library through a SoftReference, so a reconnect is skipped if the garbage
     * collector has cleared it under memory pressure. Only messages with what 0 trigger
     * reConnectSSE.
     */
    public class ReconnectHandler extends Handler {
        public SoftReference<IotSSEMsgLib> sseLibRef = null;

        public ReconnectHandler(IotSSEMsgLib sseLib) {
            sseLibRef = new SoftReference<IotSSEMsgLib>(sseLib);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && sseLibRef.get() != null) {
                // 重新建立连接
                sseLibRef.get().reConnectSSE();
            }

        }
    }

}
