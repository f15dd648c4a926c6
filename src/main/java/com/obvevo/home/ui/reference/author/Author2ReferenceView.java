/*
 * An author card layout with a 160 design-px avatar at 61 px and the name at 231 px. An optional
 * video-count line and an optional profile line sit below them. The count line moves down when a
 * profile is shown. onShow loads the avatar and a failed load falls back to the default avatar.
 * setVideoCount updates the count line later, but only if addTopView created it.
 */
package com.obvevo.home.ui.reference.author;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import app.cheese.base.CheeseLog;
import home.helper.MainThreadRunner;
import app.ScreenAdapter;

import com.obvevo.home.R;
import com.obvevo.home.ui.reference.author.model.AuthorReferenceData;
import com.obbetia.util.imageloader.FinalCallback;

public class Author2ReferenceView extends AuthorReferenceView {
    public static final String TAG = "AuthorReference";
    public TextView videoCountView;

    public Author2ReferenceView(Context context) {
        super(context);
        CheeseLog.debug(TAG, "new Author1ReferenceView");
    }



    @Override
    public void addTopView(AuthorReferenceData data) {
        LayoutParams rlp = new LayoutParams(ScreenAdapter.scaleDesignPx(160), ScreenAdapter.scaleDesignPx(160));
        rlp.gravity = Gravity.CENTER_HORIZONTAL;
        rlp.topMargin = ScreenAdapter.scaleDesignPx(61);
        topLayout.addView(avatarView, rlp);
        avatarHelper.setSize(rlp.width, rlp.height);

        rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rlp.gravity = Gravity.CENTER_HORIZONTAL;
        rlp.topMargin = ScreenAdapter.scaleDesignPx(231);
        topLayout.addView(nameView, rlp);

        // tlp is attached to the count view before its top margin is chosen below. This still
        // works because the margin is set before the first layout pass reads the params.
        LayoutParams tlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The count view exists only when the data carries a non-empty video count. Otherwise
        // videoCountView stays null and setVideoCount does nothing.
        if (!TextUtils.isEmpty(data.video_count)) {
            videoCountView = new TextView(getContext());
            videoCountView.setTextSize(ScreenAdapter.dpToPx(20));
            videoCountView.setTextColor(Color.parseColor("#99ffffff"));
            videoCountView.setGravity(Gravity.CENTER);
            videoCountView.setText(String.format(getResources().getString(R.string.author_number_tip),data.video_count));
            tlp.gravity = Gravity.CENTER_HORIZONTAL;
            topLayout.addView(videoCountView, tlp);
        }
        // With a profile, the introduction sits at 288 px and the count line moves to 316 px.
        // Without one, the count line sits at 302 px (design px, scaled).
        if (!TextUtils.isEmpty(data.profile)) {
            introductionView.setText(data.profile);
            LayoutParams ilp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            ilp.gravity = Gravity.CENTER_HORIZONTAL;
            ilp.topMargin = ScreenAdapter.scaleDesignPx(288);
            topLayout.addView(introductionView, ilp);
            tlp.topMargin = ScreenAdapter.scaleDesignPx(316);
        }else {
            tlp.topMargin = ScreenAdapter.scaleDesignPx(302);
        }
    }

    @Override
    public void onDestroy() {
        avatarHelper.reset();
    }

    @Override
    public void onHide() {
        avatarHelper.reset();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Unlike Author1ReferenceView, the load runs on every show whatever mPosterUrl holds.
        avatarHelper.load(mPosterUrl,finalCallback);
    }



    /**
     * This is a no-op when no count view was created. A null or empty count fills the format with
     * "0". For example, setVideoCount("") shows the tip with 0.
     */
    public void setVideoCount(String videoCount){
        if(videoCountView != null) {
            videoCountView.setText(String.format(getResources().getString(R.string.author_number_tip),TextUtils.isEmpty(videoCount) ? "0" : videoCount));
        }
    }

    public FinalCallback finalCallback = new FinalCallback() {
        @Override
        public void onFinal(String uri, int width, int height) {
            CheeseLog.debug(TAG,"load picture success");
        }

        @Override
        public void onFailed(String uri, final Throwable throwable) {
            // The fallback background is posted to the main thread, as in Author1ReferenceView.
            MainThreadRunner.runOnMain(new Runnable() {
                @Override
                public void run() {
                    CheeseLog.debug(TAG,"load picture failed " + throwable.toString());
                    avatarView.setBackgroundResource(R.drawable.default_avatar);
                }
            });
        }
    };
}
