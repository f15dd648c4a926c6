/*
 * Shows download and install progress for one app as a card: an icon, a scrolling title, a
 * scrolling tips line and a hidden install button. Callers first set downLoadStatus, then call
 * refreshUI, refreshUIbyProcess or refreshUIOnError from any thread. Each of these posts to the
 * main thread through MainThreadRunner, sets the tips colour, and updates the title, tips and icon
 * through refreshTips and refreshIcon. blockName remembers the last package name shown, so the
 * title is rebuilt only when the package changes. updateBtn reveals the button and gives it focus.
 */
package com.obvevo.home.ui.appdownloadtips;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvevo.home.R;

import app.cheese.base.CheeseLog;
import app.cheese.base.device.install.download.DownloadInfo;
import home.helper.MainThreadRunner;
import c.g.d.theme.BrandLogoProvider;
import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.home.ui.widget.AlwaysMarqueeTextView;

public class AppDownloadTipsLayout extends FrameLayout {
    public DownLoadStatus downLoadStatus;
    public View icon;
    public TextView title;
    public TextView tips;
    public FrameLayout btnLayout;
    public TextView skim;

    /**
     * blockName starts empty, so the first non-empty package name always sets the title.
     */
    public String TAG = "HomeAppDown";
    public String blockName = "";

    public AppDownloadTipsLayout(Context context) {
        super(context);
        initView();
    }

    /**
     * Codes not listed give an empty string, which refreshTips turns into a blank tips line. A
     * null code throws, because switching on a null String does.
     */
    private String getErrorReson(String code) {
        switch (code) {
            case "1006":
                return getResources().getString(R.string.install_failed_update_incompatible_error);
            case "1007":
                return getResources().getString(R.string.install_failed_system_err_error);
            case "1008":
                return getResources().getString(R.string.install_failed_cannot_read_apk_error);

            case "INSTALL_FAILED_INVALID_APK":
            case "INSTALL_FAILED_INVALID_URI":
            case "RESULT_FAILED_SYSTEMUID_TO_SDCARD":  // Invalid installation file
                return getResources().getString(R.string.install_failed_invalid_apk_error);

            case "INSTALL_FAILED_INSUFFICIENT_STORAGE":  // No enough disk space
            case "RESULT_FAILED_NO_SDCARD_FOUND":  // Invalid SDCARD
                return getResources().getString(R.string.install_failed_insufficient_storage_error);

            default:
                return "";
        }
    }

    private void initView() {
        setBackgroundResource(R.drawable.bg_appdownload_tips);
        //ico
        icon = ImageLoaderManager.getImageLoader().getView(getContext());
        // Layout in design pixels: icon 62x62 at (30,30); the text column starts at 112, that is
        // 30+62 plus a 20 gap, and is 308 wide, ending at 420; the 116x60 button starts at 440.
        FrameLayout.LayoutParams iconPara = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(62), ScreenAdapter.scaleDesignPx(62));
        iconPara.leftMargin = ScreenAdapter.scaleDesignPx(30);
        iconPara.topMargin = ScreenAdapter.scaleDesignPx(30);

        addView(icon, iconPara);

        //title
        title = new AlwaysMarqueeTextView(getContext());

        title.setTextSize(ScreenAdapter.dpToPx(28));
        title.setTextColor(getResources().getColor(R.color.app_download_title_text_color));
        title.setSingleLine(true);
        // Selecting the single-line views keeps their marquee running without focus.
        title.setSelected(true);
        FrameLayout.LayoutParams titleParam = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(308), ViewGroup.LayoutParams.WRAP_CONTENT);

        titleParam.leftMargin = ScreenAdapter.scaleDesignPx(112);
        titleParam.topMargin = ScreenAdapter.scaleDesignPx(30);
        addView(title, titleParam);

        //tips
        tips = new AlwaysMarqueeTextView(getContext());
        tips.setSingleLine(true);
        tips.setSelected(true);
        tips.setTextColor(getResources().getColor(R.color.app_download_tips_text_color));
        tips.setTextSize(ScreenAdapter.dpToPx(24));

        FrameLayout.LayoutParams tipsParam = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(308), ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsParam.topMargin = ScreenAdapter.scaleDesignPx(68);
        tipsParam.leftMargin = ScreenAdapter.scaleDesignPx(112);
        addView(tips, tipsParam);

        //button
        btnLayout = new FrameLayout(getContext());
        btnLayout.setBackgroundResource(R.drawable.btn_red_blue);
        FrameLayout.LayoutParams load = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(116), ScreenAdapter.scaleDesignPx(60));
        load.leftMargin = ScreenAdapter.scaleDesignPx(440);
        load.topMargin = ScreenAdapter.scaleDesignPx(31);
        addView(btnLayout, load);

        skim = new TextView(getContext());
        skim.setText(R.string.install_failed_install_btn);
        skim.setTextSize(ScreenAdapter.dpToPx(28));
        skim.setTextColor(getResources().getColor(R.color.white));
        FrameLayout.LayoutParams skimPara = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        btnLayout.addView(skim, skimPara);
        // The button starts invisible but focusable, so updateBtn can later show it and move focus
        // to it.
        btnLayout.setVisibility(INVISIBLE);
        btnLayout.setFocusable(true);
    }

    private void refresh(DownloadInfo info) {
        if (info == null) return;
        // An empty package name is replaced by the URL on the caller's DownloadInfo object itself,
        // so title changes are still tracked per download.
        if (TextUtils.isEmpty(info.packageName)) {
            info.packageName = info.url;
        }
        // downLoadStatus must be set before this runs, because switching on a null enum throws.
        // DOWNLOAD_PROCESS, DOWNLOAD_ERROR and INSTALL_FAILED fall into default and leave the view
        // unchanged here.
        switch (downLoadStatus) {
            case DOWNLOAD_START:
                refreshTips(info.packageName, getResources().getString(R.string.download_prepare));
                refreshIcon(info.name);
                break;
            case DOWNLOAD_CANCEL:
                refreshTips(info.packageName, getResources().getString(R.string.download_cancel));
                refreshIcon(info.name);
                break;
            case DOWNLOAD_SUCESS:
                refreshTips(info.packageName, getResources().getString(R.string.download_finish));
                refreshIcon(info.name);

                break;
            case INSTALL_START:
                refreshTips(info.packageName, getResources().getString(R.string.app_installing));
                refreshIcon(info.name);

                break;
            case INSTALL_SUCESS:
                refreshTips(info.packageName, getResources().getString(R.string.install_successful));
                refreshIcon(info.name);
                // This delayed text is not cancelled, so 2500 ms later it overwrites whatever the
                // tips line shows at that point.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tips.setText(R.string.auto_start_please_wait);
                    }
                }, 2500);
                break;
            default:
                break;
        }
    }

    private void refreshIcon(String logoResUrl) {
        // With no logo URL, the icon's background is cleared and no image load is started.
        if (TextUtils.isEmpty(logoResUrl)) {
            CheeseLog.d(TAG, "refreshIcon......drawable is null...");
            icon.setBackground(null);
            return;
        }
        ImageLoaderManager.getImageLoader().with(getContext())
                .setPlaceHolder(BrandLogoProvider.getInstance().getLogoResId(false)).setScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .load(Uri.parse(logoResUrl)).into(icon);
    }

    private void refreshTips(String packName, String tipsText) {
        // Because the title is rewritten only when the package changes, a later status change for
        // the same package keeps the earlier title wording, including the install-success variant.
        if(!blockName.equals( packName))
        {
            blockName = packName;
            if (!TextUtils.isEmpty(packName)) {
                if(downLoadStatus==DownLoadStatus.INSTALL_SUCESS)
                {
                    title.setText( String.format( getResources().getString(R.string.installed_start_tips),packName));
                }else {
                    title.setText( String.format(getResources().getString(R.string.install_failed_app_name), packName));
                }

            } else {
                title.setText("");
            }
        }


        // Null or empty tips text clears the line rather than leaving the previous text.
        if (!TextUtils.isEmpty(tipsText)) {
            tips.setText(tipsText);
        } else {
            tips.setText("");
        }
    }

    private void refreshTipsColor(boolean isError) {
        int id = R.color.app_download_tips_text_color;
        if (isError) id = R.color.app_download_tips_text_error_color;
        tips.setTextColor(getResources().getColor(id));
    }

    public void refreshUI(final DownloadInfo info) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                // The colour is reset to normal on every non-error refresh, undoing the error
                // colour set by refreshUIOnError.
                refreshTipsColor(false);
                refresh(info);
            }
        });
    }

    public void refreshUIOnError(final DownloadInfo info, final String reson) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                refreshTipsColor(true);
                // Unlike refreshUI, this does not check info for null, so info must be non-null
                // here.
                refreshTips(info.packageName, getErrorReson(reson));
                refreshIcon(info.name);
            }
        });
    }


    public void refreshUIbyProcess(final DownloadInfo info, final int percent) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                refreshTipsColor(false);
                // percent 42 becomes the string "42%", passed as the second format argument after
                // info.url.
                String tipInfo = String.format(getResources().getString(R.string.download_all), info.url, percent + "%");
                refreshTips(info.packageName, tipInfo);
                refreshIcon(info.name);
            }
        });
    }

    public void updateBtn(boolean show) {
        btnLayout.setVisibility(show ? VISIBLE : INVISIBLE);
        // Focus is requested only when showing, so hiding the button never moves focus.
        if (show && btnLayout.getVisibility() == VISIBLE)
            btnLayout.requestFocus();
    }
}
