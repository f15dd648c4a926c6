/*
 * Shows another author's profile panel. The author id comes from the container. Each time the
 * layout is shown or the presenter resumes, it asks the personal presenter for that author's
 * follow state and profile. Results arrive through onSuccessed, which moves to the main thread and
 * routes them by type: an AuthorInfo fills the profile fields, and a Boolean sets the follow
 * button text. Left, right and top boundary presses shake the follow button and are always
 * consumed. Failures and loading callbacks are ignored.
 */
package com.obvevo.home.ui.personal;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;

import app.home.ui.UiStyleHelper;
import app.personal.presenter.BririRelPersonalPresenter;
import app.personal.util.AuthorUtil;
import home.helper.MainThreadRunner;

import com.obvevo.home.ui.personal.data.AuthorInfo;
import com.obvevo.home.ui.personal.listener.IPersonalView;
import com.obvevo.home.ui.personal.presenter.BasePersonalInfoPresenter;
import com.obvevo.home.ui.personal.presenter.IPersonalPresenter;
import com.rentator.model.Container;

public class OthersInfoPresenter extends BasePersonalInfoPresenter implements IPersonalView {
    public static final String TYPE = "TYPE_PERSONALINFO_OTHER";
    public String authorId;
    public OthersInfoPresenter(Context context) {
        super(context);
    }
    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public CommonInfoLayout createInfoLayout() {
        return new CommonInfoLayout(mContext, 1);
    }

    @Override
    public View getView() {
        return infoLayout;
    }

    @Override
    public IPersonalPresenter createPersonalPresenter() {
        return new BririRelPersonalPresenter(this);
    }

    @Override
    public void setContainer(Container container) {
        super.setContainer(container);
        // This must run before onLayoutShow or onResume, because both send this id. A container
        // without extra leaves it null.
        authorId = container.extra;
    }

    @Override
    public void onLayoutShow() {
        super.onLayoutShow();
        // Both requests are sent again on every show and resume, so the counts and follow state
        // are fetched fresh each time.
        mIPresenter.getAuthorFollowInfo(authorId);
        mIPresenter.getAuthorInfo(authorId);
    }

    @Override
    public void onResume() {
        mIPresenter.getAuthorFollowInfo(authorId);
        mIPresenter.getAuthorInfo(authorId);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onLeftBoundary(int order, View view) {
        if(infoLayout.getFollowBtn()!=null ) {
            ObjectAnimator animatorX = UiStyleHelper.getTranslateXAnimator(infoLayout.getFollowBtn());
            animatorX.start();
        }
        // Returns true even when there is no follow button, so the key is consumed either way.
        return true;
    }

    @Override
    public boolean onRightBoundary(int order, View view) {
        if(infoLayout.getFollowBtn()!=null ) {
            ObjectAnimator animatorX = UiStyleHelper.getTranslateXAnimator(infoLayout.getFollowBtn());
            animatorX.start();
        }
        return true;
    }

    @Override
    public boolean onTopBoundary(int order, View view) {
        if(infoLayout.getFollowBtn()!=null ) {
            ObjectAnimator  animatorY = UiStyleHelper.getTranslateYAnimator(infoLayout.getFollowBtn());
            animatorY.start();
        }
        return true;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onFailed(Throwable e) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onSuccessed(final Object object) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (object instanceof AuthorInfo) {
                    try {
                        Log.e("UAuthor", "auth : "+object.toString());
                        AuthorInfo authorInfo = (AuthorInfo) object;
                        infoLayout.setUserName(authorInfo.nickname);
                        infoLayout.setUserDesc(authorInfo.briefIntro);
                        infoLayout.setIcon(authorInfo.headImg);
                        infoLayout.setPublishVideoCount(authorInfo.totalVideoNum);
                        infoLayout.setLikeNumber(authorInfo.totalLikeNum);
                        // Shows the larger of the server fan count and the count stored locally
                        // for this author, then stores that value back. For example, a server
                        // count of "120" with 125 stored shows and keeps 125.
                        infoLayout.setFansNumber(String.valueOf(Math.max(Integer.valueOf(authorInfo.totalFansNum),AuthorUtil.getFollowCount(authorId))));
                        AuthorUtil.setFollowCount(authorId,Math.max(Integer.valueOf(authorInfo.totalFansNum),AuthorUtil.getFollowCount(authorId)));
                        infoLayout.setWatchNumber(authorInfo.totalPlayNum);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();

                    }


                }

                // This is checked separately from AuthorInfo, so any Boolean result updates the
                // follow button text.
                if (object instanceof Boolean) {
                    infoLayout.setFollowText((Boolean)object);
                }
            }
        });

    }

}
