/*
 * Runs the phone-number login flow in one panel: three input stages (phone number, verification
 * code, picture code) stacked at the same spot with only one visible at a time, and an on-screen
 * keyboard below them. Keyboard presses arrive in onKeyBroadClickListener, which dispatches on the
 * button label: "下一步" moves from the number stage to the code stage, "登录" submits the login, "确认"
 * submits the picture code by sending the message request again, "删除" and digits edit whichever
 * stage is visible. add and delete act on the first visible stage in the order number, code,
 * picture. sendPhoneMessage is guarded by isInSendMsg, and its result decides, on the UI thread,
 * whether the code stage or the picture stage is shown next. The keyboard's action label is
 * switched along with the stages, so the same key leads to the next step.
 */
package com.obvevo.movie.account.ui.child;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ScreenAdapter;
import app.account.manager.AccountManager;
import app.analytics.EventTracker;
import app.ui.ToastManager;

import com.obvevo.movie.account.ui.child.mobile.InputMobileView;
import com.obvevo.movie.account.ui.child.mobile.InputPicCodeView;
import com.obvevo.movie.account.ui.child.mobile.InputValidCodeView;
import com.obvevo.movie.account.ui.child.mobile.KeybroadView;
import com.galbera.http.core.HttpCallback;

/**
 * 登录界面: 手机登录子页
 */
public class MobileLoginView extends FrameLayout {

    public InputMobileView inputMobileView;
    public InputValidCodeView inputValidCodeView;
    public InputPicCodeView inputPicCodeView;
    public KeybroadView keybroadView;
    /**
     * Used by onTopBound to return focus to the login buttons above this panel.
     */
    public LoginView parent;

    public MobileLoginView(Context context, LoginView parent) {
        super(context);
        this.parent = parent;
        inputMobileView = new InputMobileView(context);
        LayoutParams mobileParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mobileParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // All three stages use the same gravity and a bottom margin of 448 so they overlap
        // exactly; the keyboard sits lower, at 58.
        mobileParams.bottomMargin = ScreenAdapter.scaleDesignPx(448);
        addView(inputMobileView, mobileParams);

        // Instance field initialisers run before the constructor body in Java, so
        // mobileLoginViewClickListener and onKeyBroadClickListener are already set when these
        // views are built.
        inputValidCodeView = new InputValidCodeView(context, mobileLoginViewClickListener);
        inputValidCodeView.setVisibility(GONE);
        LayoutParams validParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        validParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        validParams.bottomMargin = ScreenAdapter.scaleDesignPx(448);
        addView(inputValidCodeView, validParams);

        inputPicCodeView = new InputPicCodeView(context);
        inputPicCodeView.setVisibility(GONE);
        LayoutParams picParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        picParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        picParams.bottomMargin = ScreenAdapter.scaleDesignPx(448);
        addView(inputPicCodeView, picParams);

        keybroadView = new KeybroadView(context, onKeyBroadClickListener);
        LayoutParams keybroadParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        keybroadParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        keybroadParams.bottomMargin = ScreenAdapter.scaleDesignPx(58);
        addView(keybroadView, keybroadParams);
    }

    /**
     * The label string decides the action; any label not listed in the switch is treated as typed
     * text and appended.
     */
    public KeybroadView.KeyBroadListener onKeyBroadClickListener = new KeybroadView.KeyBroadListener() {
        @Override
        public void onClick(String text) {
            switch (text) {
                case "下一步":
                    // Each tracking call is wrapped in try/catch so a failure in analytics cannot
                    // stop the login flow.
                    try {
                        EventTracker.getInstance().phoneNextClicked();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //输入手机号后点到下一步
                    if(inputMobileView.getVisibility() == VISIBLE &&
                            inputMobileView.getInputText().length() < 11) {
                        // A number shorter than 11 digits, the most add accepts, keeps the user on
                        // the number stage; for example, 10 digits shows the error tip and nothing
                        // else changes.
                        inputMobileView.showErrTip();
                    }
                    else {
                        // Relabelling the action key sends its next press to the login case; the
                        // code stage receives the entered number.
                        keybroadView.setBtnIsLoginOrNext("登录");
                        inputMobileView.hide();
                        inputValidCodeView.show(inputMobileView.getInputText());
                    }
                    break;
                case "登录":
                    try {
                        EventTracker.getInstance().phoneLoginClicked();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only emptiness is checked here; the code's length is limited to at most 10
                    // only by add.
                    if(TextUtils.isEmpty(inputValidCodeView.getInputText())) {
                        inputValidCodeView.showErrTip();
                    }
                    else {
                       try {
                           EventTracker.getInstance().phoneRequestLogin();
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                       // Sends the number and code through login; the success callback is empty,
                       // so this view reacts only to failure, with a toast asking the user to
                       // check the code.
                       login(inputMobileView.getInputText(),
                                inputValidCodeView.getInputText(), new HttpCallback<String>() {
                                    @Override
                                    public void callback(String s) {
                                    }

                                    @Override
                                    public void error(Throwable e) {
                                        ToastManager.getInstance().show("登录失败，请检查验证码");
                                    }
                                });
                    }
                    break;
                case "确认":
                    // An empty picture code shows an error; otherwise sendPhoneMessage is sent
                    // again, now carrying the picture code's text.
                    if(TextUtils.isEmpty(inputPicCodeView.getInputText())) {
                        inputPicCodeView.showErrTip();
                    }
                    else {
                        ToastManager.getInstance().show("正在验证，请稍后");
                        sendPhoneMessage();
                    }
                    break;
                case "删除":
                    delete();
                    break;
                default:
                    // Digit keys reach add through this branch.
                    add(text);
                    break;
            }
        }

        @Override
        public void onTopBound() {
            //从键盘向上移动到最顶端
            if(inputValidCodeView.getVisibility() == VISIBLE) {
                inputValidCodeView.startFocus();
            }
            else if(inputMobileView.getVisibility() == VISIBLE ||
            inputPicCodeView.getVisibility() == VISIBLE){
                parent.startFocus();
            }
        }
    };

    /**
     * Appends to the visible stage only while it is under its limit: 11 for the number, 10 for
     * both codes; for example, a 10-digit number takes one more digit and an 11-digit number
     * ignores further input.
     */
    public void add(String data) {
        if(inputMobileView.getVisibility() == VISIBLE) {
            if(TextUtils.isEmpty(inputMobileView.getInputText()) ||
            inputMobileView.getInputText().length() < 11) {
                inputMobileView.setInputText(inputMobileView.getInputText()
                        + data);
            }
        }
        else if(inputValidCodeView.getVisibility() == VISIBLE) {
            if(TextUtils.isEmpty(inputValidCodeView.getInputText()) ||
                    inputValidCodeView.getInputText().length() < 10) {
                inputValidCodeView.setInputText(
                        inputValidCodeView.getInputText() + data);
            }
        }
        else if(inputPicCodeView.getVisibility() == VISIBLE) {
            if(TextUtils.isEmpty(inputPicCodeView.getInputText()) ||
                    inputPicCodeView.getInputText().length() < 10) {
                inputPicCodeView.setInputText(
                        inputPicCodeView.getInputText() + data);
            }
        }
    }

    /**
     * Removes the last character of the visible stage's text; empty text is left as it is.
     */
    private void delete() {
        if(inputMobileView.getVisibility() == VISIBLE) {
            String input = inputMobileView.getInputText();
            if(!TextUtils.isEmpty(input) && input.length() > 0) {
                input = input.substring(0, input.length() - 1);
                inputMobileView.setInputText(input);
            }
        }
        else if(inputValidCodeView.getVisibility() == VISIBLE) {
            String input = inputValidCodeView.getInputText();
            if(!TextUtils.isEmpty(input) && input.length() > 0) {
                input = input.substring(0, input.length() - 1);
                inputValidCodeView.setInputText(input);
            }
        }
        else if(inputPicCodeView.getVisibility() == VISIBLE) {
            String input = inputPicCodeView.getInputText();
            if(!TextUtils.isEmpty(input) && input.length() > 0) {
                input = input.substring(0, input.length() - 1);
                inputPicCodeView.setInputText(input);
            }
        }
    }

    /**
     * Callback from the code stage, carrying either a resend label or a single digit.
     */
    public interface MobileLoginViewClickListener {
        void click(String data);
    }

    public MobileLoginViewClickListener mobileLoginViewClickListener = new MobileLoginViewClickListener() {
        @Override
        public void click(String data) {
            //发送验证码
            if("获取验证码".equals(data) || "重新获取".equals(data)) {
                sendPhoneMessage();
            }
            //验证码数字输入
            else if("0".equals(data)) {
                // Only "0" to "9" are forwarded; any string other than these and the two resend
                // labels is ignored.
                add("0");
            }
            else if("1".equals(data)) {
                add("1");
            }
            else if("2".equals(data)) {
                add("2");
            }
            else if("3".equals(data)) {
                add("3");
            }
            else if("4".equals(data)) {
                add("4");
            }
            else if("5".equals(data)) {
                add("5");
            }
            else if("6".equals(data)) {
                add("6");
            }
            else if("7".equals(data)) {
                add("7");
            }
            else if("8".equals(data)) {
                add("8");
            }
            else if("9".equals(data)) {
                add("9");
            }
        }
    };

    /**
     * Re-entry guard so repeated presses do not send overlapping message requests; it is cleared
     * in both the success and the error callback.
     */
    public boolean isInSendMsg = false;
    private void sendPhoneMessage() {
        if(isInSendMsg) return;
        isInSendMsg = true;
        try {
            EventTracker.getInstance().phoneRequestMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The picture code text is sent as well; it is whatever the picture stage holds, which is
        // empty if that stage was never filled.
        AccountManager.getInstance().sendPhoneMsg(inputMobileView.getInputText(),
                inputPicCodeView.getInputText(), new HttpCallback<String>() {
            @Override
            public void callback(String s) {
                // A result of "1" changes stages only when the picture stage is showing: it swaps
                // to the code stage and relabels the key "登录". Any other result shows the picture
                // stage, and, if it was not already visible, hides the code stage and relabels the
                // key "确认".
                if("1".equals(s)) {
                    if(inputPicCodeView.getVisibility() == VISIBLE) {
                        // View.post queues the changes onto this view's message queue, so they run
                        // on the UI thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                keybroadView.setBtnIsLoginOrNext("登录");
                                keybroadView.startEnsureFocus();
                                inputPicCodeView.hide();
                                inputValidCodeView.showFromPicValidCode();
                            }
                        });
                    }
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if(inputPicCodeView.getVisibility() != VISIBLE) {
                                keybroadView.setBtnIsLoginOrNext("确认");
                                keybroadView.startEnsureFocus();
                                inputValidCodeView.hide();
                            }
                            try {
                                EventTracker.getInstance().phonePictureVerifyShow();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The picture stage is given the account manager's access token each
                            // time it is shown.
                            inputPicCodeView.show(AccountManager.getInstance().getAccessToken());
                        }
                    });
                }
                // Cleared right after posting, so a new request can start before the posted stage
                // change has run.
                isInSendMsg = false;
            }

            @Override
            public void error(Throwable e) {
                isInSendMsg = false;
                ToastManager.getInstance().show("发送验证码失败，请稍后再试");
            }
        });
    }

    /**
     * Phone login passes the number, the constant 2 and the code to the account manager.
     */
    private void login(String phoneNumber, String validCode, HttpCallback<String> callback) {
        AccountManager.getInstance().login(phoneNumber, 2, validCode, callback);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a change from not visible to visible records the "phone" mode switch; repeated
        // VISIBLE calls record nothing.
        if(getVisibility() != VISIBLE && visibility == VISIBLE) {
            try {
                EventTracker.getInstance().loginModeSwitch("phone");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.setVisibility(visibility);
    }
}
