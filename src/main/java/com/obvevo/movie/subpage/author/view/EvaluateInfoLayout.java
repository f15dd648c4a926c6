/*
 * Shows three coloured labels side by side for the shares of "interesting", "learned something"
 * and "boring" reviews an author's videos received. The constructor builds them with fixed
 * starting percentages, and setEvaluateData replaces their text when data with at least one review
 * arrives.
 */
package com.obvevo.movie.subpage.author.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvevo.movie.R;

import app.ScreenAdapter;

import com.obvevo.home.ui.reference.relate.data.AuthorEvaluateData;

public class EvaluateInfoLayout extends LinearLayout {
    public TextView boreView;
    public TextView interestView;
    public TextView learnedView;


    public EvaluateInfoLayout(Context context) {
        super(context);
        initView();
    }

    /**
     * The children are added in the order interest, learned, bore; the middle label is 250 wide
     * and the outer two are 150 wide, all 60 tall.
     */
    private void initView() {
        interestView = new TextView(getContext());
        interestView.setTextColor(Color.WHITE);
        interestView.setTextSize(ScreenAdapter.dpToPx(22));
        interestView.setText("有趣(20%)");
        interestView.setGravity(Gravity.CENTER);
        interestView.setBackgroundResource(R.drawable.author_evaluate_interest_bg);
        addView(interestView, new LayoutParams(ScreenAdapter.scaleDesignPx(150),
                ScreenAdapter.scaleDesignPx(60)));

        learnedView = new TextView(getContext());
        learnedView.setTextColor(Color.WHITE);
        learnedView.setTextSize(ScreenAdapter.dpToPx(22));
        learnedView.setText("涨知识(60%)");
        learnedView.setGravity(Gravity.CENTER);
        learnedView.setBackgroundResource(R.drawable.author_evaluate_learned_bg);
        addView(learnedView, new LayoutParams(ScreenAdapter.scaleDesignPx(250),
                ScreenAdapter.scaleDesignPx(60)));

        boreView = new TextView(getContext());
        boreView.setTextColor(Color.WHITE);
        boreView.setTextSize(ScreenAdapter.dpToPx(22));
        boreView.setText("无聊(20%)");
        boreView.setGravity(Gravity.CENTER);
        boreView.setBackgroundResource(R.drawable.author_evaluate_bore_bg);
        addView(boreView, new LayoutParams(ScreenAdapter.scaleDesignPx(150),
                ScreenAdapter.scaleDesignPx(60)));
    }

    public void setEvaluateData(AuthorEvaluateData data) {
        // Null data or a review total of zero or less returns early, so the previous texts stay on
        // screen; AuthorPageTopLayout hides this view in that case.
        if (null == data || data.totalReview <= 0) {
            return;
        }
        if (null != interestView) {
            interestView.setText("有趣(" + data.interestingPercent + "%)");
        }
        if (null != learnedView) {
            // The "涨知识" label shows likePercent, while the other two labels use interestingPercent
            // and boringPercent.
            learnedView.setText("涨知识(" + data.likePercent + "%)");
        }
        if (null != boreView) {
            boreView.setText("无聊(" + data.boringPercent + "%)");
        }

    }
}
