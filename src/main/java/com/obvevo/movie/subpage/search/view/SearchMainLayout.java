/*
 * Lays out the search screen as one horizontal strip holding the keyboard, the word list and the
 * result panel side by side. Sliding the whole strip sideways brings the keyboard into or out of
 * view. Most public methods are null-guarded pass-throughs to one of the three child panels, so
 * callers talk only to this layout. showKeyBoard and hideKeyBoard animate the strip, switch the
 * result panel's loading and empty views between centred and normal, and toggle the word list's
 * arrow.
 */
package com.obvevo.movie.subpage.search.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ScreenAdapter;

import com.obvevo.movie.baseview.tab.OnBaseTabEventListener;
import com.obvevo.movie.subpage.search.bean.HotSearchBean;
import com.obvevo.movie.subpage.search.bean.SearchResultBean;
import com.obvevo.movie.subpage.search.view.keyboard.SearchKeyBoardLayout;
import com.obvevo.movie.subpage.search.view.result.video.SearchResultLayout;
import com.obvevo.movie.subpage.search.view.result.words.HotWordLayout;

import java.util.List;

/**
 * 搜索主页面，keyboard、result、keywords
 */
public class SearchMainLayout extends LinearLayout {
    public SearchKeyBoardLayout mKeyBoadLayout;
    public HotWordLayout mWordsLayout;//HotWordLayout
    public SearchResultLayout mResultLayout;

    /**
     * Set to true when either slide starts and back to false in that slide's end callback; read it
     * to tell whether a slide is running.
     */
    public boolean isAnimStart = false;

    public SearchMainLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        initView();

        // FrameLayout params, so the parent is expected to be a FrameLayout. The width 2480 is the
        // sum of the child widths 560 + 445 + 1475.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ScreenAdapter.scaleDesignPx(2480), ScreenAdapter.scaleDesignPx(1080));
        setLayoutParams(layoutParams);
    }

    private void initView() {
        //keyboard
        mKeyBoadLayout = new SearchKeyBoardLayout(getContext());
        // LayoutParams resolves to LinearLayout.LayoutParams here. The keyboard is added first, so
        // it is leftmost, and its 560 width is the distance hideKeyBoard slides.
        LinearLayout.LayoutParams kbLayoutParams = new LayoutParams(
                ScreenAdapter.scaleDesignPx(560),
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mKeyBoadLayout, kbLayoutParams);
        //HotWordLayout
        mWordsLayout = new HotWordLayout(getContext());
        LinearLayout.LayoutParams keywordLayoutParam = new LayoutParams(
                ScreenAdapter.scaleDesignPx(445),
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mWordsLayout, keywordLayoutParam);
        //result
        mResultLayout = new SearchResultLayout(getContext());
        // Unlike the other two panels, the results take only the height they need rather than
        // matching the parent.
        LinearLayout.LayoutParams resultParams = new LayoutParams(
                ScreenAdapter.scaleDesignPx(1475),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mResultLayout, resultParams);

    }

    /**
     * Only the result panel receives this listener.
     */
    public void setOnBaseTabEventListener(OnBaseTabEventListener eventListener){
        if(mResultLayout != null){
            mResultLayout.setOnBaseTabEventListener(eventListener);
        }
    }

    public void setTabItemFocus(int findex){
        if(mResultLayout != null){
            mResultLayout.setTabItemFocus(findex);
        }
    }

    public void setVideoListData(List<SearchResultBean.VideoInfo> videoInfoList){
        if(mResultLayout != null){
            mResultLayout.setVideoListData(videoInfoList);
        }
    }

    public void setAuthorListData(List<SearchResultBean.Author> authorsList){
        if(mResultLayout != null){
            mResultLayout.setAuthorListData(authorsList);
        }
    }

    /**
     * Calls setAuthorValue on the result panel, while setAuthorListData above calls
     * setAuthorListData; the two are separate entry points.
     */
    public void setAuthorData(List<SearchResultBean.Author> authorList){
        if (mResultLayout != null) {
            mResultLayout.setAuthorValue(authorList);
        }
    }

    public void setTabValues(List<SearchResultBean.CategoryList> categoryList){
        if(mResultLayout != null){
            mResultLayout.setTabValues(categoryList);
        }
    }

    public void showEmptyData(boolean show){
        if(mResultLayout != null){
            mResultLayout.showEmptyData(show);
        }
    }

    /**
     * Returns null if the result panel is absent, so callers must handle null. The same holds for
     * the two getters below.
     */
    public SearchResultBean.CategoryList getCurSelectTabCategory(){
        return mResultLayout != null ? mResultLayout.getCurSelectTabCategory() : null;
    }

    public List<SearchResultBean.CategoryList> getTabDatas(){
        return mResultLayout != null ? mResultLayout.getTabDatas() : null;
    }

    public List<SearchResultBean.CategoryList> getCurCategorys(){
        return mResultLayout != null ? mResultLayout.getCurCategorys() : null;
    }

    public void showLoading() {
        if (mResultLayout != null) {
            mResultLayout.showLoading();
        }
    }

    public void hideLoading() {
        if (mResultLayout != null) {
            mResultLayout.hideLoading();
        }
    }

    //keyboard
    public void setOnKeyboardBoundListener(OnKeyboardEventListener keyboadBoundListener){
        if(mKeyBoadLayout != null){
            mKeyBoadLayout.setOnKeyboardBoundListener(keyboadBoundListener);
        }
    }

    public void setInputView(String words){
        if(mKeyBoadLayout != null){
            mKeyBoadLayout.setInputView(words);
        }
    }
    public void setBoardFocus(boolean focus){
        if(mKeyBoadLayout != null){
            mKeyBoadLayout.setBoardFocus(focus);
        }
    }

    public void setQrBtnFocus(){
        if(mKeyBoadLayout != null){
            mKeyBoadLayout.setQrBtnFocus();
        }
    }

    public void setOnSearchResultEventListener(SearchResultLayout.OnSearchResultEventListener searchResultEventListener){
        if(mResultLayout != null){
            mResultLayout.setOnSearchResultEventListener(searchResultEventListener);
        }
    }

    //HotWordLayout
    public void setOnSearchEventListener(OnSearchEventListener searchEventListener){
        if(mWordsLayout != null){
            mWordsLayout.setOnSearchEventListener(searchEventListener);
        }
    }
    public void setHotWordsValue(HotSearchBean hotSearchBean){
        if(mWordsLayout != null){
            mWordsLayout.setHotWordsValue(hotSearchBean);
        }
    }

    public void setSearchkeyWords(List<SearchResultBean.Keywords> keywordsList){
        if(mWordsLayout != null){
            mWordsLayout.showSearchkeyWords(keywordsList);
        }
    }

    public void setSearchkeyWordsSelect(int findex,boolean focus){
        if (mWordsLayout != null) {
            mWordsLayout.setSearchkeyWordsSelect(findex, focus);
        }
    }

    public void hideSearchKeyWords(){
        if (mWordsLayout != null) {
            mWordsLayout.hideSearchKeyWords();
        }
    }

    public void setHotWordItemSelect(int findex, boolean focus) {
        if (mWordsLayout != null) {
            mWordsLayout.setHotWordItemSelect(findex, focus);
        }
    }

    public void setHistoryValue(List<String> historyList){
        if(mWordsLayout != null){
            mWordsLayout.showHistory(historyList);
        }
    }

    public void setHistoryItemSelect(int findex,boolean focus){
        if (mWordsLayout != null) {
            mWordsLayout.setHistoryItemSelect(findex, focus);
        }
    }

    public void hideHistory(){
        if(mWordsLayout != null){
            mWordsLayout.hideHistory();
        }
    }

    /**
     * Returns false both when the word list is absent and when it declines the focus.
     */
    public boolean setHotWordFocus(View view){
        return mWordsLayout != null && mWordsLayout.setHotWordFocus(view);
    }

    public void hideHotWord(){
        if(mWordsLayout != null){
            mWordsLayout.hideHotWord();
        }
    }

    /**
     * Returns false both when the result panel is absent and when it declines the focus.
     */
    public boolean setResultFocus(View view){
        return mResultLayout != null && mResultLayout.setResultFocus(view);
    }


    public boolean isAnimStart(){
        return isAnimStart;
    }

    public void showKeyBoard(){
        isAnimStart = true;
        // translationX 0 returns the strip to its laid-out position, with the keyboard visible at
        // the left edge.
        animate()
                .translationX(0)
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        isAnimStart = false;
                    }
                })
                .start();
        // These updates take effect at once, not when the slide finishes. The false values here
        // pair with the true values in hideKeyBoard.
        if (mResultLayout != null) {
            mResultLayout.setLoadingCenter(false);
            mResultLayout.setNoContentCenter(false);
        }
        if(mWordsLayout != null){
            mWordsLayout.showArrowView(false);
        }
    }

    public void hideKeyBoard(){
        isAnimStart = true;
        // Shifting left by exactly the keyboard width moves the keyboard off the left edge. In
        // design px, the word list then starts at 0 and the results at 445.
        animate()
                .translationX(-ScreenAdapter.scaleDesignPx(560))
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        isAnimStart = false;
                    }
                })
                .start();
        // With the keyboard hidden, both result views switch to centred mode and the word list
        // shows its arrow, the reverse of showKeyBoard.
        if (mResultLayout != null) {
            mResultLayout.setLoadingCenter(true);
            mResultLayout.setNoContentCenter(true);
        }
        if(mWordsLayout != null){
            mWordsLayout.showArrowView(true);
        }
    }
}
