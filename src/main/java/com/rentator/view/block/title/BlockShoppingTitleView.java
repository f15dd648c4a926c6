/*
 * Bottom title variant for shopping blocks. It takes its text and size from block_title_info
 * instead of block_content_info and keeps the parent's focus handling.
 */
package com.rentator.view.block.title;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.rentator.model.Block;
import com.rentator.model.Container;

public class BlockShoppingTitleView extends BlockBottomTitleView {

    public BlockShoppingTitleView(Context context) {
        super(context);
    }

    @Override public void setData(Container container, Block data) {

        if (data.block_title_info!=null) {
            setSize(data.block_title_info.t_width, data.block_title_info.t_height);
            setTextSize(IBlockTitle.TEXT_SIZE);
            setText(data.block_title_info.title);

            // Hidden when the legacy title is empty. Without block_title_info only the text is
            // cleared, and visibility stays as it was.
            setVisibility(TextUtils.isEmpty(data.block_title_info.title) ? GONE : VISIBLE);
        } else {
            clearTitle();
        }

    }

    @Override public void setSize(int width, int height) {
        if (params.width != width) {
            params.width = width;
            // The height argument is ignored: the height wraps the text below a 10 design px top
            // inset, and, as in the parent, only a width change relayouts.
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            setPadding(0, ScreenAdapter.scaleDesignPx(10), 0, 0);
            setLayoutParams(params);
        }
    }
}
