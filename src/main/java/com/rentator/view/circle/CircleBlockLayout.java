/*
 * A BlockLayout for circular blocks. The constructor swaps in a NewBlockFocusView built with true
 * and gives the poster helper the round BorderParams. newPosterHelper supplies a
 * CircleBlockPosterHelper, and the focus light is reported as unsupported.
 */
package com.rentator.view.circle;

import android.content.Context;

import app.imageloader.BorderParams;

import com.rentator.model.Container;
import com.rentator.view.block.BlockLayout;
import com.rentator.view.block.NewBlockFocusView;
import com.rentator.view.block.poster.BlockPosterHelper;
import com.rentator.view.block.poster.CircleBlockPosterHelper;

public class CircleBlockLayout extends BlockLayout {
	/**
	 * One static instance is shared by every CircleBlockLayout, so changing its fields affects all
	 * of them.
	 */
	public static final BorderParams circleParams = new BorderParams(true);
	
    public CircleBlockLayout(Context context) {
        super(context);
        mFocusBgView = new NewBlockFocusView(context, true);
        posterHelper.setRoundParams(circleParams);
    }

	@Override
	public boolean isSupportFocusLight() {
		return false;
	}
	
	@Override
	public BlockPosterHelper newPosterHelper() {
        return new CircleBlockPosterHelper(getContext());
	}
	
    @Override
    public void setBlockData(Container block) {
    	super.setBlockData(block);
    }
}
