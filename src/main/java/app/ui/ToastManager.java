/*
 * Shows text toasts from any thread by sending a message to a Handler on the main looper, where a
 * single SkyToastView is created lazily and reused. show ignores null or empty text and sends
 * message code 1, which displays the text at bottom centre with a scaled 25 design-pixel margin
 * for the short duration. Code 2 uses the same layout with the long duration.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.obvevo.home.ui.SkyToastView;
import com.obbetia.framework.skysdk.ipc.SkyContext;

/**
 * 对Toast封装
 */

public class ToastManager {

    public static ToastManager instance;
    public SkyToastView toastView;

    /**
     * Locking around the null check and creation makes concurrent first calls share one instance.
     */
    public static ToastManager getInstance() {
        synchronized (ToastManager.class) {
            if (instance == null) {
                instance = new ToastManager();
            }
        }
        return instance;
    }

    /**
     * Bound to the main looper, so the toast view is created and updated on the UI thread even
     * when show is called from a background thread.
     */
    public Handler handler =new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                if(toastView == null){
                    toastView = new SkyToastView(SkyContext.context);
                }
                String text = (String) msg.obj;
                toastView.setMessage(text);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                params.bottomMargin = ScreenAdapter.scaleDesignPx(25);
                toastView.showFor(SkyToastView.ShowTime.SHOTTIME,params);
            }else if(msg.what == 2){
                if(toastView == null){
                    toastView = new SkyToastView(SkyContext.context);
                }
                String text = (String) msg.obj;
                toastView.setMessage(text);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                params.bottomMargin = ScreenAdapter.scaleDesignPx(25);
                toastView.showFor(SkyToastView.ShowTime.LONGTIME,params);
            }
        }
    };


    public void show(String text){
        if(TextUtils.isEmpty(text)){
            return;
        }
        Message msg = new Message();
        msg.what = 1;
        msg.obj = text;
        handler.sendMessage(msg);
    }
}
