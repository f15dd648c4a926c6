/*
 * Builds and runs a D-pad driven upgrade dialog: a fixed-size panel showing the app icon, name,
 * version and HTML release notes, plus a button slot that swaps between an upgrade button and a
 * download progress bar. Every size passes through SystemUtils scaling. showUpgradeInfo fills the
 * panel, starts the icon load and registers a broadcast receiver, and destroy undoes that. Callers
 * on any thread push download progress, tips and button text through CCUpgrader.runOnMainThread.
 * Key handling, the receiver and the main-looper mHandler share the flags exitWhenUpdate,
 * notResponseKeyBack and isKillProcessWhenDismiss to decide whether Back or Home may dismiss the
 * dialog and whether the process is then killed.
 */
package com.selsarix.libs.upgrader.app.upgrader.client;

import android.animation.Animator;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.upgrade.install.SystemUtils;

import common.app.core.base.executor.BackgroundExecutor;

import com.selsarix.libs.upgrader.R;
import com.selsarix.libs.upgrader.app.upgrader.CCUpgrader;
import com.selsarix.libs.upgrader.core.UpgradeInfo;

import kotlin.Unit;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import kotlin.jvm.functions.Function0;

public class UpgraderView extends BaseDialogView implements View.OnClickListener, View.OnKeyListener {

    public static final String TAG = "upgradeView";

    public Context mContext;

    /**
     * Id given to the upgrade button in initContentLayout; the field is static but not final, so
     * it is shared by every instance.
     */
    public static int UPGRADE_NOW_ID = 1;

    public ImageView scrollBarBg;
    public ImageView scrollImage;
    public FrameLayout scrollLayout;

    public TextView contentTextView;
    public FrameLayout contentLayout;
    public Button upgradeNow;
    public ProgressBar downloadProgress;
    public TextView downloadText;

    public TextView appNameView, updateContentView, appVersionView;

    public ImageView iconView;

    public UpgradeInfo upgradeInfo;

    public FrameLayout mLayout = null;

    /**
     * Index of the first visible line of contentTextView, counted in lines, not pixels. onKey
     * keeps it between 0 and lineCount - 5 and multiplies it by the line height to get the scroll
     * offset.
     */
    public int  ScrollY = 0;

    /**
     * Class name of the activity whose icon serves as the fallback when no downloaded icon is
     * available. It is read in showUpgradeInfo and in handler case 4.
     */
    public String topActivityName = null;

    public Bitmap iconBitmap;

    /**
     * Generation counter for icon loads. showUpgradeInfo increments it and tags the download with
     * the new value, and destroy also increments it, so a bitmap that arrives after a newer show
     * or a destroy fails the match in case 4 and is recycled.
     */
    private int iconRequest = 0;

    /**
     * While true and the upgrade button is hidden (downloading), Back is swallowed.
     * showUpgradeInfo and onClick set it to true, and only handler case 3, fed by
     * setNotResponseKeyBack, sets another value.
     */
    public boolean notResponseKeyBack = true;

    public CloseSystemDialogsReceiver mCloseSystemDialogsReceiver;

    public  final int LINES_MAX = 5;

    /**
     * When true, every dismissal path (Back, the home broadcast, handler case 2) ends the process
     * after dismissing.
     */
    public boolean isKillProcessWhenDismiss = true;

    /**
     * When false, onKey swallows Back before any other check. Home and key 760 set it to false,
     * and onClick or isExitUpgradeWhenKeyBackOrHome set it back.
     */
    public boolean exitWhenUpdate = true;

    /**
     * True while the scroll thumb's property animation runs. resetPageScroll returns early during
     * that time so key repeats do not restart the 200 ms move.
     */
    public boolean isScrolling = false;

    /**
     * initResolution runs before initContentLayout, which sizes every view through
     * SystemUtils.scaleWidth and scaleDpi. mLayout is attached first because initContentLayout
     * adds all content to it.
     */
    public UpgraderView(Context context) {
        super(context);
        this.mContext = context;
        isKillProcessWhenDismiss = true;
        mLayout = new FrameLayout(context);
        addView(mLayout);
        SystemUtils.initResolution(mContext);
        initContentLayout();
    }

    /**
     * Attached to scrollImage's ViewPropertyAnimator, so it tracks only the thumb movement started
     * in resetPageScroll.
     */
    public Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            isScrolling = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isScrolling = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isScrolling = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Builds the whole view tree once, in design units scaled by scaleWidth (heights included): a
     * centred shadow frame, a centred 860x600 content frame, and inside that the icon, name,
     * version, heading, notes, button slot and scroll bar at fixed margins.
     */
    private void initContentLayout() {
        // background
        FrameLayout bgLayout = new FrameLayout(mContext);
        bgLayout.setBackgroundResource(R.drawable.upgrade_dialog_bg_shadow);
        // The shadow frame is 188 units larger than the content frame in each direction, so with
        // both centred the shadow extends 94 units past every edge.
        FrameLayout.LayoutParams bgLay = new FrameLayout.LayoutParams(SystemUtils.scaleWidth(1048),SystemUtils.scaleWidth(788), Gravity.CENTER);
        mLayout.addView(bgLayout, bgLay);

        contentLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(SystemUtils.scaleWidth(860),SystemUtils.scaleWidth(600), Gravity.CENTER);
        mLayout.addView(contentLayout, lp);

        // background
        FrameLayout backLayout = new FrameLayout(mContext);
        backLayout.setBackgroundResource(R.drawable.update_dialog_bg);
        FrameLayout.LayoutParams layoutParams  = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(backLayout, layoutParams);

        // appLogo
        iconView = new ImageView(mContext);
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(SystemUtils.scaleWidth(100),SystemUtils.scaleWidth(100));
        iconParams.leftMargin = SystemUtils.scaleWidth(50);
        iconParams.topMargin = SystemUtils.scaleWidth(50);
        contentLayout.addView(iconView, iconParams);

        // appname version
        LinearLayout appInfoLayout = new LinearLayout(mContext);
        appInfoLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams appInfoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        appInfoParams.leftMargin = SystemUtils.scaleWidth(170);
        appInfoParams.topMargin = SystemUtils.scaleWidth(55);
        contentLayout.addView(appInfoLayout, appInfoParams);

        // app name
        appNameView = new TextView(mContext);
        appNameView.setTextColor(mContext.getResources().getColor(R.color.white));
        appNameView.setTextSize(SystemUtils.scaleDpi(36));
        appNameView.setSingleLine();
        appNameView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        LinearLayout.LayoutParams appNameLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        appInfoLayout.addView(appNameView,appNameLp);

        // version name
        appVersionView = new TextView(mContext);
        appVersionView.setTextColor(mContext.getResources().getColor(R.color.update_content));
        appVersionView.setTextSize(SystemUtils.scaleDpi(32));
        appVersionView.setSingleLine();
        appVersionView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        LinearLayout.LayoutParams appVersionLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        appInfoLayout.addView(appVersionView,appVersionLp);

        // update content
        updateContentView = new TextView(mContext);
        updateContentView.setText(mContext.getString(R.string.upgrade_content));
        updateContentView.setTextColor(mContext.getResources().getColor(R.color.update_title));
        updateContentView.setTextSize(SystemUtils.scaleDpi(32));
        FrameLayout.LayoutParams updateContentLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        updateContentLp.topMargin = SystemUtils.scaleWidth(200);
        updateContentLp.leftMargin = SystemUtils.scaleWidth(50);
        contentLayout.addView(updateContentView, updateContentLp);

        // content
        contentTextView = new TextView(mContext);
        // The notes view must take focus so that D-pad up/down reaches onKey while the button is
        // hidden during a download.
        contentTextView.setFocusable(true);
        contentTextView.setFocusableInTouchMode(true);
        contentTextView.setTextColor(mContext.getResources().getColor(R.color.update_content));
        contentTextView.setTextSize(SystemUtils.scaleDpi(28));
        // Five visible lines match the literal 5 used by the scroll arithmetic in onKey and
        // resetPageScroll.
        contentTextView.setLines(5);
        contentTextView.setLineSpacing(0,1.2f);
        contentTextView.setOnKeyListener(this);
        // The notes box starts at top margin 252 with height 180, the same top and height given to
        // scrollLayout below, so the scroll bar runs beside the text.
        FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(SystemUtils.scaleWidth(760),SystemUtils.scaleWidth(180));
        contentLp.leftMargin = SystemUtils.scaleWidth(50);
        contentLp.topMargin = SystemUtils.scaleWidth(252);
        contentLayout.addView(contentTextView,contentLp);

        //upgrade button
        FrameLayout buttonBg = new FrameLayout(mContext);
        FrameLayout.LayoutParams btnBgLayoutParams = new FrameLayout.LayoutParams(SystemUtils.scaleWidth(772),SystemUtils.scaleWidth(102));
        btnBgLayoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        btnBgLayoutParams.bottomMargin = SystemUtils.scaleWidth(40);
        buttonBg.setBackgroundResource(R.drawable.update_button_focus_bg);
        contentLayout.addView(buttonBg,btnBgLayoutParams);

        upgradeNow = new Button(mContext);
        upgradeNow.setFocusable(true);
        upgradeNow.setFocusableInTouchMode(true);
        upgradeNow.setId(UPGRADE_NOW_ID);
        upgradeNow.setTextColor(mContext.getResources().getColor(R.color.black));
        upgradeNow.setTextSize(SystemUtils.scaleDpi(32));
        upgradeNow.setBackgroundResource(R.drawable.update_button_bg);
        upgradeNow.setOnKeyListener(this);
        upgradeNow.setOnClickListener(this);
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(SystemUtils.scaleWidth(760),SystemUtils.scaleWidth(90));
        btnParams.gravity = Gravity.CENTER;
        buttonBg.addView(upgradeNow, btnParams);

        //download progress
        downloadProgress = new ProgressBar(mContext, null,android.R.attr.progressBarStyleHorizontal);
        downloadProgress.setVisibility(View.INVISIBLE);
        downloadProgress.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.upgrade_progressbar));
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SystemUtils.scaleWidth(90));
        progressParams.gravity = Gravity.CENTER_VERTICAL;
        progressParams.leftMargin = SystemUtils.scaleWidth(6);
        progressParams.rightMargin = SystemUtils.scaleWidth(6);
        buttonBg.addView(downloadProgress, progressParams);

        //download progress text
        downloadText = new TextView(mContext);
        downloadText.setVisibility(View.INVISIBLE);
        downloadText.setTextSize(SystemUtils.scaleDpi(28));
        downloadText.setGravity(Gravity.CENTER_VERTICAL);
        downloadText.setTextColor(mContext.getResources().getColor(R.color.white));
        // Set as a placeholder here; upgradeDownloadProgress later uses the same string as a
        // format with the percentage filled in.
        downloadText.setText(mContext.getString(R.string.downloading));
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, SystemUtils.scaleWidth(90));
        textParams.gravity = Gravity.CENTER;
        buttonBg.addView(downloadText, textParams);

        //scroll bar lay
        scrollLayout = new FrameLayout(mContext);
        scrollLayout.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams scrollLayoutParams = new FrameLayout.LayoutParams(SystemUtils.scaleWidth(23),
                SystemUtils.scaleWidth(180));
        scrollLayoutParams.gravity = Gravity.RIGHT;
        scrollLayoutParams.rightMargin = SystemUtils.scaleWidth(50);
        scrollLayoutParams.topMargin = SystemUtils.scaleWidth(252);
        contentLayout.addView(scrollLayout, scrollLayoutParams);
        scrollBarBg = getScrollBarBg();
        scrollLayout.addView(scrollBarBg);

        scrollImage = getScrollImage();
        // animate() hands back the view's one ViewPropertyAnimator, so this listener stays
        // attached for the animate() calls made later in resetPageScroll.
        scrollImage.animate().setListener(animationListener);
        scrollLayout.addView(scrollImage);
    }

    /**
     * Fallback label used by showUpgradeInfo when the upgrade info carries no name.
     */
    private String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = mContext.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * Asks ActivityManager for a single running task and returns its top activity's class name, or
     * null when the list is empty.
     */
    private String getTopActivityName(Context context) {
        String topActivityClassName=null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos =  manager.getRunningTasks(1);
        if(runningTaskInfos.size()>0){
            ComponentName topActivity=runningTaskInfos.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        }
        return topActivityClassName;
    }

    /**
     * Resolves this package's MAIN/LAUNCHER activity and returns its class name, or null if
     * nothing resolves. showUpgradeInfo uses it when no top activity is found.
     */
    private String getMainActivity() {
        String topActivityClassName=null;
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
        resolveIntent.setPackage(mContext.getPackageName());
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        PackageManager pManager = mContext.getPackageManager();
        ComponentName component = resolveIntent.resolveActivity(pManager);
        if (component != null) {
            topActivityClassName = component.getClassName();
        }
        return topActivityClassName;
    }

    /**
     * Treats a close-system-dialogs broadcast whose reason is "homekey", or a hot-key broadcast
     * whose specialKey is HOME or POWER, as leaving the dialog. Unlike Back, this path consults
     * neither the force-update check nor exitWhenUpdate.
     */
    public class CloseSystemDialogsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG,"onReceive");
            String action = intent.getAction();
            boolean isHomeEvent = false;
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                Log.i(TAG,"ACTION_CLOSE_SYSTEM_DIALOGS");
                String reason = intent.getStringExtra("reason");
                Log.i(TAG,"ACTION_CLOSE_SYSTEM_DIALOGS reason: " + reason);
                if("homekey".equals(reason)){
                    Log.i(TAG,"onReceive home");
                    isHomeEvent= true;
                }
            } else if("com.android.sky.SendHotKey".equals(action)){
                Log.i(TAG,"SendHotKey");
                Bundle extra = intent.getExtras();
                // If the extras lack "specialKey", getInt gives 0, which matches neither key and
                // is ignored.
                int keyCode = extra.getInt("specialKey");
                Log.i(TAG,"SendHotKey keyCode: " + keyCode);
                if(keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_POWER){
                    Log.i(TAG,"specialKey KEYCODE_HOME");
                    isHomeEvent= true;
                }

            }

            if(isHomeEvent){
                Log.i(TAG,"onReceive HomeKey");
                // Clearing every pending message first stops a queued auto-click (5), fade (1) or
                // icon (4) from running against a dismissed dialog.
                mHandler.removeCallbacksAndMessages(null);
                upgradeDialog.dismiss();
                if(isKillProcessWhenDismiss){
                    killSelf();
                }
            }
        }
    }

    /**
     * Returns true at once when the registered type is forced, and callers then consume the key.
     * The tip text is built on a background thread because looking up the upgrade info can throw,
     * and the toast is posted back to the UI thread.
     */
    private boolean checkForceUpdate() {
        // 强制更新了，不容许取消
        if (CCUpgrader.getInstance().getRegisterType() == UpgradeInfo.MODEL_FORCE) {
            // 弹toast提示
            BackgroundExecutor.Companion.runInBackground(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    try {
                        final String message;
                        // If the lookup throws, only a stack trace is printed and no toast
                        // appears, but the method has already decided to return true.
                        final UpgradeInfo info = CCUpgrader.getInstance().getUpgradeInfo(CCUpgrader.getInstance().getUpgradeKey());
                        message = String.format(mContext.getString(R.string.force_update_tips), info.name);
                        BackgroundExecutor.Companion.runOnUiThread(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                return Unit.INSTANCE;
                            }
                        });
                    } catch (CCUpgrader.CCUpgraderException e) {
                        e.printStackTrace();
                    }
                    return Unit.INSTANCE;
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Ignored while the button is hidden during a download. Handler case 5 calls this with null,
     * which is accepted because the view argument is never read.
     */
    @Override
    public void onClick(View view) {
        if (upgradeNow.getVisibility() == View.VISIBLE) {
            // Resetting both flags means Back is swallowed once the download starts, until
            // setNotResponseKeyBack relaxes it.
            notResponseKeyBack = true;
            exitWhenUpdate = true;
            onButtonClick();
        }
    }

    /**
     * Empty here, so whatever the upgrade button actually does must come from an override.
     */
    public void onButtonClick() {

    }

    /**
     * Serves both the notes view and the button. Only ACTION_DOWN is handled, and returning true
     * consumes the key.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (upgradeNow.getVisibility() == View.VISIBLE) {
                    // Enter/Center pulls focus back to the visible button and returns false, so
                    // the focused view still gets its normal click handling.
                    if(!upgradeNow.isFocused()) {
                        upgradeNow.requestFocus();
                    }
                }
                return false;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (ScrollY < (contentTextView.getLineCount() - 5)) {
                    ScrollY = ScrollY + 1;
                }
                Log.i(TAG,"ScrollY  = " + ScrollY + ", getLineCount = " + contentTextView.getLineCount() );
                contentTextView.setScrollY(ScrollY * contentTextView.getLineHeight());

                resetPageScroll(contentTextView.getLineCount(), ScrollY);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (ScrollY > 0) {
                    ScrollY = ScrollY - 1;
                }
                contentTextView.setScrollY(ScrollY * contentTextView.getLineHeight());

                resetPageScroll(contentTextView.getLineCount(), ScrollY);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Consuming left/right keeps focus from leaving the dialog.
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                Log.i(TAG, "KEYCODE_BACK: " + upgradeNow.getVisibility()
                        + ", notResponseKeyBack: " + notResponseKeyBack + "\n exitWhenUpdate: " + exitWhenUpdate);
                // The checks run in a fixed order: exit disabled, then download in progress with
                // Back blocked, then forced update. Only when all three pass is the dialog
                // dismissed.
                if(!exitWhenUpdate) {
                    return true;
                }
                // downloading
                if (upgradeNow.getVisibility() == View.INVISIBLE && notResponseKeyBack) {
                    return true;
                }
                // 强制更新
                if (checkForceUpdate()) {
                    return true;
                }
                Log.i(TAG, "isKillProcessWhenDismiss: " + isKillProcessWhenDismiss);
                mHandler.removeCallbacksAndMessages(null);
                upgradeDialog.dismiss();
                if(isKillProcessWhenDismiss){
                    killSelf();
                }

                return true;
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
                Log.i(TAG, "onKeyDown home" + " exitWhenUpdate: " + exitWhenUpdate);
                this.exitWhenUpdate = false; // 不管能不能取消，home都走false
                // 强制更新
                if (checkForceUpdate()) {
                    return true;
                }
                Message message = new Message();
                message.what = 2;
                message.arg1 = android.os.Process.myPid();
                mHandler.sendMessage(message);
            } else if (event.getKeyCode() == 760) {
                this.exitWhenUpdate = false; // 不管能不能取消，该键都走false
                // 强制更新
                if (checkForceUpdate()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "onKeyDown: " + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main looper. Message codes: 1 fades the scroll bar, 2 dismisses and may kill the
     * pid in arg1, 3 sets notResponseKeyBack from obj, 4 delivers an icon tagged with its request
     * number, 5 performs the automatic click. super.dispatchMessage runs first so posted Runnables
     * still execute; their what of 0 matches no case.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    scrollLayout.animate().alpha(0f).setDuration(500);
                    break;

                case 2:
                    Log.i(TAG, "kill pid: " + msg.arg1);
                    try {
                        mHandler.removeCallbacksAndMessages(null);
                        upgradeDialog.dismiss();
                        if(isKillProcessWhenDismiss)
                            SystemUtils.killProcess(msg.arg1);
                    } catch (Exception e) {
                        Log.i(TAG, e.toString());
                    }
                    break;
                case 3:
                    notResponseKeyBack = (boolean)msg.obj;
                    break;
                case 4: // 图标
                    // Example: two quick shows give requests 1 and 2, and a late bitmap tagged 1
                    // is recycled here, so only the current request's icon is kept.
                    if (msg.arg1 != iconRequest) {
                        if (msg.obj != null) {
                            ((Bitmap) msg.obj).recycle();
                        }
                        break;
                    }
                    iconBitmap = (Bitmap) msg.obj;
                    try {
                        if(iconView != null && iconBitmap != null && !iconBitmap.isRecycled()) {
                            iconView.setImageBitmap(iconBitmap);
                        } else {
                            Log.i(TAG, "iconBitmap is null");
                            ComponentName componentName = new ComponentName(mContext.getPackageName(), topActivityName);
                            iconView.setImageDrawable(getDrawableByComponent(mContext, componentName));
                        }
                    } catch (Exception e) {
                        Log.i(TAG, "" + e.toString());
                    }
                    break;
                // Fired 30 s after the delayed focus in showUpgradeInfo, so the upgrade starts
                // without user input unless a dismissal clears it first.
                case 5:
                    Log.i(TAG, "start auto update");
                    onClick(null);
                    break;

            }
        }
    };

    /**
     * Puts the button back in place of the progress pair and focuses it, from any calling thread.
     */
    public void downloadSuccess() {
        CCUpgrader.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                downloadProgress.setVisibility(View.INVISIBLE);
                downloadText.setVisibility(View.INVISIBLE);
                setUpgradeNowVisibility(View.VISIBLE);
                upgradeNow.requestFocus();
            }
        });
    }


    /**
     * The first call swaps the button for the progress pair; the visibility test keeps later calls
     * from repeating the swap. Focus moves to the notes view because the hidden button can no
     * longer receive the keys onKey needs.
     */
    public void upgradeDownloadProgress(final int downloaded) {
        CCUpgrader.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (downloadProgress.getVisibility() != View.VISIBLE && upgradeNow.getVisibility() != View.INVISIBLE) {
                    downloadProgress.setVisibility(View.VISIBLE);
                    downloadText.setVisibility(View.VISIBLE);
                    setUpgradeNowVisibility(View.INVISIBLE);
                    contentTextView.requestFocus();
                }
                Log.i(TAG,"下载进度：" + downloaded);
                downloadProgress.setProgress(downloaded);
                // Fills the downloading format with the percentage, e.g. 42 becomes "42%".
                downloadText.setText(String.format(mContext.getString(R.string.downloading), downloaded+ "%"));
                // A value of 100 or more restores the button, the same as downloadSuccess.
                if(downloaded >= 100) {
                    downloadProgress.setVisibility(View.INVISIBLE);
                    downloadText.setVisibility(View.INVISIBLE);
                    setUpgradeNowVisibility(View.VISIBLE);
                    upgradeNow.requestFocus();
                }
            }
        });

    }

    private void setUpgradeNowVisibility(int visibility) {
        upgradeNow.setVisibility(visibility);
    }

    /**
     * Track of the scroll bar: 6 units wide, filling the height of scrollLayout.
     */
    public ImageView getScrollBarBg() {

        ImageView bg = new ImageView(mContext);
        FrameLayout.LayoutParams scrollBgParams = new FrameLayout.LayoutParams(SystemUtils.scaleWidth(6), FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER);
        bg.setLayoutParams(scrollBgParams);

        return bg;
    }

    /**
     * Thumb of the same width, inset 5 units at top and bottom. Its height and y are set later by
     * resetPageScroll.
     */
    public ImageView getScrollImage() {
        ImageView scrollImage = new ImageView(mContext);
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(SystemUtils.scaleWidth(6), FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER);
        scrollParams.topMargin = SystemUtils.scaleWidth(5);
        scrollParams.bottomMargin = SystemUtils.scaleWidth(5);
        scrollImage.setLayoutParams(scrollParams);
        return scrollImage;
    }

    /**
     * Example with line height 30 and 12 lines: thumb height = 5/12*5*30 = 62 (62.5 truncated),
     * step = (150-62)/7 = 12 in integer maths, so at position 7 the thumb moves to y 84. With 5
     * lines or fewer the thumb fills all five lines and step is 0.
     */
    private void resetPageScroll(int length, int position) {
        if(scrollLayout.getVisibility() == INVISIBLE) {
            scrollLayout.setVisibility(VISIBLE);
        }

        // A press that arrives mid-animation skips the thumb move and the fade rescheduling. The
        // next press catches up because y is computed from the absolute position.
        if(isScrolling) {
            return;
        }

        if (scrollLayout.animate() != null) {
            scrollLayout.animate().cancel();
        }
        // Cancels any running fade and restores full opacity before the thumb moves.
        scrollLayout.setAlpha(1);
        FrameLayout.LayoutParams scrollParams = (FrameLayout.LayoutParams) scrollImage.getLayoutParams();
        int lineHeight = contentTextView.getLineHeight();
        if (length <= 5) {
            scrollParams.height = lineHeight * 5;
        } else {
            scrollParams.height = (int) ((5f / (float) length) * 5 * lineHeight);
        }
        scrollImage.setLayoutParams(scrollParams);
        int step = length > 5 ? ((5 * contentTextView.getLineHeight()) - scrollParams.height) / (length - 5) : 0;
        scrollImage.animate().alpha(1).y(position * step).setDuration(200);
        if (mHandler.hasMessages(1)) {
            mHandler.removeMessages(1);
        }
        // Only one fade stays queued: each call replaces it, so the bar starts its 500 ms fade 250
        // ms after the last key press.
        mHandler.sendEmptyMessageDelayed(1, 250);
    }

    /**
     * Resets scrolling and bumps iconRequest so an in-flight icon download is discarded.
     * Unregistering is wrapped in a try because it throws if the receiver is not registered. The
     * bitmap is detached from iconView before recycling so the view never draws a recycled bitmap.
     */
    @Override
    public void destroy() {
        super.destroy();
        ScrollY = 0;
        iconRequest++;

        Log.i(TAG,"unregisterReceiver");
        try {
            if(mCloseSystemDialogsReceiver != null)
                mContext.unregisterReceiver(mCloseSystemDialogsReceiver);
        } catch (Exception e) {
            Log.i(TAG,"unregisterReceiver: " + e.toString());
        }

        if(iconBitmap != null && !iconBitmap.isRecycled()) {
            try {
                iconView.setImageBitmap(null);
                iconBitmap.recycle();
                iconBitmap = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run on the main thread because it touches views directly. With null info it only resets
     * notResponseKeyBack and registers nothing.
     */
    public void showUpgradeInfo(UpgradeInfo info) {
        notResponseKeyBack = true; // 每次弹出来，恢复成不能取消
        if(info == null) {
            return;
        }

        // One receiver instance is registered under both filters; a single unregisterReceiver in
        // destroy removes both registrations.
        mCloseSystemDialogsReceiver = new CloseSystemDialogsReceiver();
        Log.i(TAG,"registerReceiver");
        mContext.registerReceiver(mCloseSystemDialogsReceiver, new IntentFilter("com.android.sky.SendHotKey"));
        mContext.registerReceiver(mCloseSystemDialogsReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        ScrollY = 0;

        upgradeInfo = info;

        // Resolved before the icon logic because both the non-download branch and handler case 4's
        // fallback build a ComponentName from it.
        topActivityName = getTopActivityName(mContext);
        if(topActivityName == null) {
            topActivityName = getMainActivity();
        }

        if (downloadProgress.getVisibility() == View.VISIBLE) {
            downloadProgress.setVisibility(View.INVISIBLE);
            downloadText.setVisibility(View.INVISIBLE);
        }

        // Frees the previous icon before a new request number is issued.
        if(iconBitmap != null && !iconBitmap.isRecycled()) {
            try {
                iconView.setImageBitmap(null);
                iconBitmap.recycle();
                iconBitmap = null;
            } catch (Exception e) {

            }
        }
        // Captured in a final local so the worker thread tags its result with this show's number
        // even if iconRequest moves on.
        final int request = ++iconRequest;
        // Only addresses containing "http:" are fetched, on a plain thread; anything else uses the
        // activity icon synchronously.
        if (upgradeInfo.icon != null && upgradeInfo.icon.contains("http:")) {
            final String iconUrl = upgradeInfo.icon;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "getNetWorkBitmap");
                    Bitmap bitmap = getNetWorkBitmap(iconUrl);
                    if(bitmap == null) {
                        Log.i(TAG, "getNetWorkBitmap null");
                    }
                    // Sent even when the bitmap is null so that case 4 can apply the fallback
                    // icon.
                    mHandler.sendMessage(mHandler.obtainMessage(4, request, 0, bitmap));
                }
            }).start();
        }  else if (topActivityName != null) {
            ComponentName cn = new ComponentName(mContext.getPackageName(), topActivityName);
            iconView.setImageDrawable(getDrawableByComponent(mContext, cn));
        }

        scrollBarBg.setBackgroundResource(R.drawable.upgrade_scroll_bar);
        scrollImage.setBackgroundResource(R.drawable.upgrade_scroll_bar);

        updateContentView.setVisibility(View.VISIBLE);
        if (upgradeInfo.name == null || upgradeInfo.name.equals("")) {
            appNameView.setText(getApplicationName());
        } else {
            appNameView.setText(upgradeInfo.name);
        }
        appVersionView.setText("V" + upgradeInfo.versionName);
        // A null description leaves whatever text the view already had.
        if(upgradeInfo.description != null) {
            contentTextView.setText(Html.fromHtml(upgradeInfo.description));
        }
        // The button gets focus after 500 ms, and that also schedules the automatic click, so it
        // fires about 30.5 s after the dialog is shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                upgradeNow.requestFocus();
                mHandler.sendEmptyMessageDelayed(5, 30000);
            }
        },500);
    }

    /**
     * Hides the heading and replaces the notes with plain text, not HTML, on the main thread.
     */
    public void showTips(final String tips) {
        CCUpgrader.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                updateContentView.setVisibility(View.INVISIBLE);

                contentTextView.setText(tips);
            }
        });

    }

    public void setButtonVisibility(final int visibility) {
        CCUpgrader.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                setUpgradeNowVisibility(visibility);
            }
        });

    }

    /**
     * Always makes the button visible and focused along with the new label, overriding an earlier
     * setButtonVisibility.
     */
    public void setUpgradeButtonText(final String text) {
        Log.i(TAG, "setUpgradeButtonText1");
        CCUpgrader.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                upgradeNow.setText(text);
                setUpgradeNowVisibility(View.VISIBLE);
                upgradeNow.requestFocus();
                Log.i(TAG, "setUpgradeButtonText");
            }
        });
    }

    /**
     * The parameter is stored as exitWhenUpdate; false makes onKey swallow Back.
     */
    public void isExitUpgradeWhenKeyBackOrHome(boolean visible) {
        exitWhenUpdate = visible;
    }

    /**
     * Uses a 5 s connect timeout and returns null on any failure. The stream is closed and the
     * connection released in finally, whatever the outcome.
     */
    private Bitmap getNetWorkBitmap(String url) {
        URL imgUrl = null;
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            imgUrl = new URL(url);
            conn = (HttpURLConnection)imgUrl.openConnection();
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (MalformedURLException e) {
            Log.i(TAG, e.toString());
        } catch (Exception e) {
            Log.i(TAG, e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Log.i(TAG, e.toString());
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * Returns the activity's icon, or null when the package name is empty or the component is not
     * found.
     */
    public Drawable getDrawableByComponent(Context context, ComponentName componentName) {
        String packageName = componentName.getPackageName();
        if (packageName != null && !packageName.equals("")) {
            try {
                Drawable drawable = context.getPackageManager().getActivityIcon(componentName);
                if (drawable != null) {
                    return drawable;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * The change is applied through handler case 3 after delayTime ms, and a still-pending earlier
     * change is dropped, so the latest call wins. Even a delay of 0 applies asynchronously.
     */
    public void setNotResponseKeyBack(boolean notResponseKeyBack, int delayTime) {
        Message message = new Message();
        message.what = 3;
        message.obj = notResponseKeyBack;
        mHandler.removeMessages(3);
        mHandler.sendMessageDelayed(message, delayTime);
    }

    public void setKillProcessWhenDismiss(boolean isKillProcessWhenDismiss) {
        // Logs the value held before this call, not the new one.
        Log.i(TAG, "setKillProcessWhenDismiss: " + this.isKillProcessWhenDismiss);
        this.isKillProcessWhenDismiss = isKillProcessWhenDismiss;
    }

    private void killSelf() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Instances are handed to a container through
     * IUpgraderViewContainer.setUpgraderViewContainerListener.
     */
    public interface UpgraderViewContainerListener {
        void onUpgraderViewShow();

        void onUpgraderViewHide();

        void onUpgraderViewBeCovered(boolean isCovered);

    }

    /**
     * setUpgraderView takes any BaseDialogView, not only this class.
     */
    public interface IUpgraderViewContainer {
        void showUpgraderView();

        void hideUpgraderView();

        void setUpgraderView(BaseDialogView view);

        void setUpgraderViewContainerListener(UpgraderViewContainerListener listener);

    }
}
