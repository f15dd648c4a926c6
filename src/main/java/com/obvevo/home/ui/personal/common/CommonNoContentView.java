/*
 * A full-size FrameLayout placeholder for when there is no content. The constructor asks
 * generateView for a child and, because this base version returns null, falls back to an ImageView
 * drawn from content_not_have. setContentView swaps the single child and repoints mView at it, so
 * setSizeParams resizes whatever is currently shown.
 */
package com.obvevo.home.ui.personal.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvevo.home.R;
import com.obvevo.home.ui.personal.listener.ICommonView;

public class CommonNoContentView extends FrameLayout implements ICommonView {
    public View mView;
    public Context mContext;

    public CommonNoContentView(Context context) {
        super(context);
        this.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContext = context;
        // generateView runs inside the constructor, so a subclass override executes before that
        // subclass's own fields are initialised; returning null selects the default image.
        mView = generateView();
        if (mView == null) {
            mView = createDefauleView();
        }
        addView(mView);
    }

    @Override
    public View generateView() {
        return null;
    }

    private View createDefauleView() {
        ImageView imageView = new ImageView(mContext);
        imageView.setBackgroundResource(R.drawable.content_not_have);
        return imageView;
    }

    @Override
    public void setContentView(View view) {
        // Clearing first keeps the frame at one child.
        removeAllViews();
        addView(view);
        mView = view;
    }

    @Override
    public void setSizeParams(LayoutParams layoutParams) {
        mView.setLayoutParams(layoutParams);
    }

}
