/*
 * Presents personal video blocks with a PersonalVideoLayout. It removes each block's media info
 * before the base presenter handles the container.
 */
package com.obvevo.home.ui.personal;

import android.content.Context;

import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.presenter.BlockPresenter;

public class PersonalVideoPresenter extends BlockPresenter{
    public static final String TYPE = "PersonalVideo";
    public PersonalVideoPresenter(Context context) {
        super(context);
    }

    @Override
    public void setContainer(Container container) {
        Object obj = container.contentObject;
        if (obj instanceof Block) {
            Block.BlockInfo blockInfo = ((Block) obj).block_content_info;
            if (blockInfo != null) {
                // Cleared in place on the block content, so the base presenter, and anything else
                // holding this block, sees no media info.
                blockInfo.media_info = null;
            }
        }
        super.setContainer(container);
    }

    @Override
    public void createLayout(Context context) {
        layout = new PersonalVideoLayout(context);
    }

}
