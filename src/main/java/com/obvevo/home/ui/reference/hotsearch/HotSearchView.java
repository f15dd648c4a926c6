/*
 * Block layout that cross-fades hot-search entries between two stacked HotSearchItemView rows
 * pinned to the bottom. The rows are created in setBlockData, so autoNextNews must not run before
 * that. Each call fills whichever row is showing and fades it in over 500 ms while the other fades
 * out over 250 ms.
 */
package com.obvevo.home.ui.reference.hotsearch;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.obvevo.movie.webservice.data.HotSearchRankData;
import com.rentator.model.Container;
import com.rentator.view.block.BlockLayout;

public class HotSearchView extends BlockLayout {

    public HotSearchItemView curNewsLayout;
    public HotSearchItemView nextNewsLayout;

    public HotSearchView(Context context) {
        super(context);

    }

    @Override
    public void refreshTitle() {

    }
    private void addTitileView(){
        curNewsLayout = new HotSearchItemView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both rows share this one params object, so they sit at the same spot, bottom-aligned
        // with 20 px side margins and an 8 px bottom margin.
        lp.gravity = Gravity.BOTTOM;
        lp.leftMargin =  ScreenAdapter.scaleDesignPx(20);
        lp.rightMargin =  ScreenAdapter.scaleDesignPx(20);
        lp.bottomMargin = ScreenAdapter.scaleDesignPx(8);
        this.addView(curNewsLayout,lp );

        nextNewsLayout = new HotSearchItemView(getContext());
        this.addView(nextNewsLayout,lp);
        // The current row stays opaque but blank, so the first autoNextNews call fills
        // nextNewsLayout and fades the blank row out.
        nextNewsLayout.setAlpha(0);

    }

    public boolean isShowingNews;
    public void autoNextNews(HotSearchRankData.RankChildData data) {
        if (data != null){
            data.keword_word= "res://"+getContext().getPackageName()+"/2131099852";
        }
        // Set before the null check, so even a null entry marks the view as showing news and later
        // resumes wait the full delay.
        isShowingNews = true;
        if (data == null) {
            return;
        }
        // The alpha is read when the call is made; with entries 2000 ms apart, the 250 ms fade-out
        // has already reached 0.
        if (curNewsLayout.getAlpha() == 0  ){
            curNewsLayout.updateTitle(data.ranking_title);
            curNewsLayout.setIconView(data.keword_word);
            nextNewsLayout.animate().alpha(0).setDuration(250).start();
            curNewsLayout.animate().alpha(1).setDuration(500).start();

        } else {
            nextNewsLayout.updateTitle(data.ranking_title);
            nextNewsLayout.setIconView(data.keword_word);
            curNewsLayout.animate().alpha(0).setDuration(250).start();
            nextNewsLayout.animate().alpha(1).setDuration(500).start();
        }

    }
    public boolean isShowingNews() {
        return isShowingNews;
    }

    @Override
    public void setBlockData(Container container) {
        super.setBlockData(container);

        addTitileView();
    }
}
