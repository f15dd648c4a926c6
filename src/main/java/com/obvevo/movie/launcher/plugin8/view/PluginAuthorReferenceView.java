/*
 * Author card for the plugin. It fills the parent's topLayout with a heading, the avatar and name
 * views, a row showing the video and follower counts, and a focusable author-page button.
 * setContainer makes the card itself unfocusable, so the button is the focus target:
 * getTopFirstView returns it, key listeners are attached to it, and its focus listener turns the
 * card's focus border on and off. Clicking the button performs a click on this whole view.
 * setFanCount and setVideoCount rewrite the counts later using the same format strings as the
 * first build.
 */
package com.obvevo.movie.launcher.plugin8.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.plugin.config.PluginConstants;
import app.ScreenAdapter;

import com.obvevo.home.ui.reference.author.Author1ReferenceView;
import com.obvevo.home.ui.reference.author.model.AuthorReferenceData;
import com.obvevo.movie.launcher.plugin8.R;
import com.rentator.model.Container;

public class PluginAuthorReferenceView extends Author1ReferenceView {
    private Context mContext;
    private static final String TAG = "PluginAuthorReferenceView";

    private TextView videoView;
    private TextView fansView;
    private FrameLayout authorPageLayout;
    private TextView authorPageText;

    public PluginAuthorReferenceView(Context context) {
        super(context);
        mContext = context;
    }


    /**
     * Forwards a click on the button to this view's own click handling, so whoever listens on the
     * card also receives button clicks.
     */
    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            callOnClick();
        }
    };

    /**
     * Since the card is not focusable itself, the button's focus is passed on to topLayout. When
     * focused, the button gets a white background with black text; when not, the funs_bg
     * background with white text.
     */
    private View.OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            authorPageLayout.setBackgroundResource(hasFocus ? R.drawable.white_bg : R.drawable.funs_bg);
            authorPageText.setTextColor(hasFocus ? 0xFF000000 : 0xFFFFFFFF);
            topLayout.setFocus(hasFocus);
        }
    };

    /**
     * Precondition: authorPageLayout is created in addTopView, so this must run after that call.
     */
    @Override
    public void mSetOnKeyListener(OnKeyListener onKeyListener) {
        authorPageLayout.setOnKeyListener(onKeyListener);
    }

    /**
     * Builds every child from the top down using absolute top margins in design pixels. The
     * heading is at 30, the 140x140 avatar at 140, the name at 300, the counts row at 342 and the
     * 350x60 button at 450. An empty count is shown as 0.
     */
    @Override
    public void addTopView(AuthorReferenceData data) {
        TextView hotAuth = new TextView(mContext);
        hotAuth.setText("热门博主推荐");
        hotAuth.getPaint().setFakeBoldText(true);
        hotAuth.setTextSize(ScreenAdapter.dpToPx(28));
        hotAuth.setTextColor(0xFFFFFFFF);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ScreenAdapter.scaleDesignPx(30);
        layoutParams.leftMargin = ScreenAdapter.scaleDesignPx(30);
        topLayout.addView(hotAuth,layoutParams);

        FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(140),ScreenAdapter.scaleDesignPx(140));
        avatarParams.gravity = Gravity.CENTER_HORIZONTAL;
        avatarParams.topMargin = ScreenAdapter.scaleDesignPx(140);
        topLayout.addView(avatarView,avatarParams);
        // Passes the same scaled 140x140 size to the avatar helper so the loaded image matches the
        // view size.
        avatarHelper.setSize(avatarParams.width,avatarParams.height);

        FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.gravity = Gravity.CENTER_HORIZONTAL;
        nameParams.topMargin = ScreenAdapter.scaleDesignPx(300);
        topLayout.addView(nameView,nameParams);

        //视频数，粉丝数，标志线
        LinearLayout bottomLayout = new LinearLayout(mContext);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.CENTER_HORIZONTAL;
        bottomParams.topMargin = ScreenAdapter.scaleDesignPx(342);
        topLayout.addView(bottomLayout,bottomParams);

        videoView = new TextView(mContext);
        videoView.setTextSize(ScreenAdapter.dpToPx(24));
        videoView.setTextColor(Color.parseColor("#99ffffff"));
        videoView.setText(String.format(getResources().getString(R.string.account_dynamic_publish_video_count),
                !TextUtils.isEmpty(data.video_count) ? data.video_count : "0"));
        bottomLayout.addView(videoView);

        // Divider between the two counts: 1x20 design pixels, placed 15 from the video count and
        // moved down by 7.
        View sign = new ImageView(mContext);
        sign.setBackground(getResources().getDrawable(R.drawable.white_black_qujian));
        LinearLayout.LayoutParams signParams = new LinearLayout.LayoutParams( ScreenAdapter.scaleDesignPx(1),  ScreenAdapter.scaleDesignPx(20));
        signParams.leftMargin = ScreenAdapter.scaleDesignPx(15);
        signParams.topMargin = ScreenAdapter.scaleDesignPx(7);
        bottomLayout.addView(sign,signParams);

        fansView = new TextView(mContext);
        fansView.setTextSize(ScreenAdapter.dpToPx(24));
        fansView.setTextColor(Color.parseColor("#99ffffff"));
        fansView.setText(String.format(getResources().getString(R.string.account_dynamic_follower_count),
                !TextUtils.isEmpty(data.fans_count) ? data.fans_count : "0"));
        LinearLayout.LayoutParams fansParams = new LinearLayout.LayoutParams(  ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        fansParams.leftMargin = ScreenAdapter.scaleDesignPx(15);
        bottomLayout.addView(fansView,fansParams);

        // 作者主页按钮
        authorPageLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams authorPageParams = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(350),ScreenAdapter.scaleDesignPx(60));
        authorPageParams.topMargin = ScreenAdapter.scaleDesignPx(450);
        authorPageParams.gravity = Gravity.CENTER_HORIZONTAL;
        topLayout.addView(authorPageLayout,authorPageParams);
        authorPageLayout.setBackground(getResources().getDrawable(R.drawable.funs_bg));
        authorPageLayout.setFocusable(true);
        authorPageLayout.setFocusableInTouchMode(true);
        authorPageLayout.setClickable(true);
        authorPageLayout.setOnFocusChangeListener(focusChangeListener);
        authorPageLayout.setOnClickListener(clickListener);
        authorPageText = new TextView(mContext);
        authorPageText.setText("作者主页");
        authorPageText.setTextSize(ScreenAdapter.dpToPx(24));
        authorPageText.setTextColor(0xFFFFFFFF);
        FrameLayout.LayoutParams authorTextParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        authorTextParams.gravity = Gravity.CENTER;
        authorPageLayout.addView(authorPageText,authorTextParams);
    }

    @Override
    public View getTopFirstView() {
        return authorPageLayout;
    }

    /**
     * The container is marked focusable 0 before the base class handles it, and topLayout is then
     * made unfocusable and unclickable. That leaves the author-page button as the only focus
     * target on this card.
     */
    @Override
    public void setContainer(Container container, String mLevelA) {
        container.focusable = 0;
        super.setContainer(container, mLevelA);
        topLayout.setFocusable(false);
        topLayout.setFocusableInTouchMode(false);
        topLayout.setClickable(false);
        //卡片边框
        if (PluginConstants.enabled){
            // Corner rounding applies only when PluginConstants.enabled is set. The rest of the
            // frame setup runs in all cases.
            topLayout.mFocusView.setRadius(getResources().getDimension(R.dimen.blur_radius));
        }
        // Both focus colors are the same value, and setFocus(false) starts the frame unfocused
        // until the button's focus listener changes it.
        topLayout.mFocusView.setFocusColors(0xCC444953,0xCC444953);
        topLayout.mFocusView.setSolidVisible(true);
        topLayout.mFocusView.setBorder(0xFFFFFFFF);
        topLayout.mFocusView.setFocus(false);
    }

    /**
     * The counts row only exists after addTopView, so until then these setters do nothing. An
     * empty value is shown as 0.
     */
    public void setFanCount(String fanCount){
        if(fansView != null)
            fansView.setText(String .format(getResources().getString(R.string.account_dynamic_follower_count), TextUtils.isEmpty(fanCount) ? "0" : fanCount));
    }

    public void setVideoCount(String videoCount){
        if(videoView != null)
            videoView.setText(String .format(getResources().getString(R.string.account_dynamic_publish_video_count), TextUtils.isEmpty(videoCount) ? "0" : videoCount));
    }
}
