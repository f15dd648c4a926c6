/*
 * Single-line bottom title for a block. setData takes the title from block_content_info, hides the
 * view when the title is empty, and sizes the view to the container width and 43 design px with
 * bold text. setFocus switches between end-ellipsis and a marquee with a highlight color. The
 * validTitle flag links the two: setData resets it, the setText override raises it on non-empty
 * text, and setFocus does nothing until non-empty text has been set since the last setData.
 */
package com.rentator.view.block.title;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.ScreenAdapter;

import com.rentator.R;
import com.rentator.model.Block;
import com.rentator.model.Container;
import com.obbetia.ui.api.SkyText;

public class BlockBottomTitleView extends SkyText implements IBlockTitle {

	public FrameLayout.LayoutParams params;
	public boolean validTitle = false;

	public BlockBottomTitleView(Context context) {
		super(context);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
		// A limit of -1 makes the marquee repeat indefinitely once setFocus switches the ellipsize
		// mode to MARQUEE and selects the view.
		setMarqueeRepeatLimit(-1);
		setIncludeFontPadding(false);

		setTextColor(getResources().getColor(R.color.c_4b));
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
	}

	@Override public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// Empty text leaves the flag unchanged, so clearTitle on its own does not reset it;
		// setData clears it explicitly before setting text.
		if (!TextUtils.isEmpty(text)){
			validTitle = true;
		}
	}

	@Override public void clearTitle() {
		setText("");
	}

	@Override public FrameLayout.LayoutParams getParams() {
		return params;
	}

	@Override public void setData(Container container, Block data) {
		String title = "";
		Block.BlockInfo blockContentInfo = data.block_content_info;
		if (blockContentInfo != null && !TextUtils.isEmpty(blockContentInfo.title)) {
			title = data.block_content_info.title;
		}

		validTitle = false;
		setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
		if (!TextUtils.isEmpty(title)) {
			setSize(container.width, ScreenAdapter.scaleDesignPx(43));

			setTextSize(IBlockTitle.TEXT_SIZE);
			TextPaint paint = getPaint();
			paint.setFakeBoldText(true);

			setText(title);
		} else {
			clearTitle();
		}
	}

	@Override public void setFocus(boolean focus) {
		if (validTitle) {
			setEllipsize(focus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
			setSelected(focus);

			setTextColor(getResources().getColor(focus ? R.color.c_4a : R.color.c_4b));
		}
	}

	@Override public void setSize(int width, int height) {
		// Only a width change triggers a relayout. For example, setSize(300, 50) after
		// setSize(300, 43) keeps height 43, because the height is written only alongside a new
		// width.
		if (params.width != width) {
			params.width = width;
			params.height = height;
			setPadding(ScreenAdapter.scaleDesignPx(15), 0, ScreenAdapter.scaleDesignPx(15), 0);

			setLayoutParams(params);
		}
	}

	@Override public View getView() {
		return this;
	}

	@Override public int getTitleHeight() {
		return 0;
	}
}
