/*
 * Adds a video info strip to a content block: a bar with a left text and a duration on the right,
 * filled in along with the block data. The strip sits on the bottom edge, just above the block's
 * title. While the block has focus, it is pushed up a further 15 design pixels.
 */
package com.obvevo.home.ui.personal;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.rentator.model.Container;
import com.rentator.view.block.BlockLayout;

public class PersonalVideoLayout extends BlockLayout {
    public BlockVideoLayout mBlockVideoLayout;
    public FrameLayout.LayoutParams mBlockVideoLayoutParams;
    public PersonalVideoLayout(Context context) {
        super(context);
    }

    private void addVedioInfo() {
        if(mBlockVideoLayout==null){
            mBlockVideoLayout = new BlockVideoLayout(getContext());
        }
        // The parameters are rebuilt on every call with a height of 30 design pixels and bottom
        // gravity. The margin equals the title height, so the strip rests just above the title.
        mBlockVideoLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenAdapter.scaleDesignPx(42-12), Gravity.BOTTOM);
        mBlockVideoLayoutParams.bottomMargin = mBottonTitleView.getTitleHeight();
        // A strip that is already attached only takes the new parameters, since adding a view that
        // already has a parent would fail.
        if (mBlockVideoLayout.getParent() == this) {
            mBlockVideoLayout.setLayoutParams(mBlockVideoLayoutParams);
        } else {
            addView(mBlockVideoLayout, mBlockVideoLayoutParams);
        }

    }

    @Override
    public void setBlockData(Container block) {
        super.setBlockData(block);
        addVedioInfo();
        mBlockVideoLayout.setSize(block.height, block.width);
        mBlockVideoLayout.setLeftText("111111111");
        mBlockVideoLayout.setRightDuration("22:33");
    }
    @Override
    public void setFocus(final boolean isHasFocus) {
        super.setFocus(isHasFocus);
        if(this.mBlockVideoLayout!=null){
            mBlockVideoLayoutParams.bottomMargin = mBottonTitleView.getTitleHeight() + (hasFocus()?ScreenAdapter.scaleDesignPx(15):0);
            mBlockVideoLayout.setLayoutParams(mBlockVideoLayoutParams);
        }
    }
}
