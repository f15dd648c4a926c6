/*
 * An author card layout on top of AuthorReferenceView. It puts a 140 design-px avatar 34 px down
 * the top block and the name line at 194 px. The avatar image is loaded on every onShow when a
 * poster URL was found, and the loader is reset on hide and on destroy. A failed load swaps the
 * avatar background for the default avatar on the main thread.
 */
package com.obvevo.home.ui.reference.author;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import app.cheese.base.CheeseLog;
import home.helper.MainThreadRunner;
import app.ScreenAdapter;

import com.obvevo.home.R;
import com.obvevo.home.ui.reference.author.model.AuthorReferenceData;
import com.obbetia.util.imageloader.FinalCallback;

public class Author1ReferenceView extends AuthorReferenceView {
    public static final String TAG = "AuthorReference";
    public Author1ReferenceView(Context context) {
        super(context);
        CheeseLog.debug(TAG, "new Author1ReferenceView");
    }



    @Override
    public void addTopView(AuthorReferenceData data) {
        LayoutParams rlp = new LayoutParams(ScreenAdapter.scaleDesignPx(140), ScreenAdapter.scaleDesignPx(140));
        rlp.gravity = Gravity.CENTER_HORIZONTAL;
        rlp.topMargin = ScreenAdapter.scaleDesignPx(34);
        topLayout.addView(avatarView, rlp);
        // The loader gets the same scaled width and height that the avatar view is laid out with.
        avatarHelper.setSize(rlp.width, rlp.height);

        rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rlp.gravity = Gravity.CENTER_HORIZONTAL;
        rlp.topMargin = ScreenAdapter.scaleDesignPx(194);
        topLayout.addView(nameView, rlp);
    }

    @Override
    public void onDestroy() {
        // onDestroy and onHide both reset the loader, and onShow loads it again, so an image is
        // held only while the card is shown.
        avatarHelper.reset();
    }

    @Override
    public void onHide() {
        avatarHelper.reset();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Loading is skipped when setContainer left mPosterUrl null or empty.
        if(!TextUtils.isEmpty(mPosterUrl)){
            avatarHelper.load(mPosterUrl,finalCallback);
        }
    }

    public FinalCallback finalCallback = new FinalCallback() {
        @Override
        public void onFinal(String uri, int width, int height) {
            CheeseLog.debug(TAG,"load picture success");
        }

        @Override
        public void onFailed(String uri, final Throwable throwable) {
            // The background change goes through MainThreadRunner, so the view is touched on the
            // main thread whichever thread reports the failure.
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
