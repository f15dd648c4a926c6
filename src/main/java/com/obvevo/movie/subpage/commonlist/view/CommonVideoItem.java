/*
 * Shows a video grid item that can lay a half-transparent dark overlay and a delete icon over its
 * image. Both views are built on the first request to show them and are only hidden or shown after
 * that. Each focus change goes through the base class first. When ListPage's shared menu flag is
 * set, the item's focus then decides whether its delete state is on.
 */
package com.obvevo.movie.subpage.commonlist.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.ScreenAdapter;
import app.imageloader.ImageLoaderManager;

import com.obvevo.movie.R;
import com.obvevo.movie.baseview.BaseVideoItem;
import com.obbetia.ui.api.ROUNDTYPE;
import com.obbetia.ui.api.SkyGradientShapeDrawable;

public class CommonVideoItem extends BaseVideoItem
{
    public View mShowBgView;
    public View mDeleteView;

    public CommonVideoItem(Context context, int type)
    {
        super(context, type);
    }

    public void setDeleteState(boolean show)
    {
        // Only the first request to show builds the views; later calls, and calls with false
        // before any exist, skip this block and only change visibility below.
        if (show && mDeleteView == null)
        {
            //选中显示
            mShowBgView = new View(getContext());
            SkyGradientShapeDrawable shapeDrawable = new SkyGradientShapeDrawable(getContext());
            if(ImageLoaderManager.isRoundCornerEnabled()) {
                shapeDrawable.setCornerRadiu(ScreenAdapter.scaleDesignPx(8));
                shapeDrawable.setRoundType(ROUNDTYPE.ALL);
            }else {
                shapeDrawable.setRoundType(ROUNDTYPE.NONE);
            }
            // Equal start and end colours with alpha 0x80 give a flat half-transparent black tint
            // instead of a gradient.
            shapeDrawable.setGradientColors(0x80000000,0x80000000);
            mShowBgView.setBackground(shapeDrawable);
            // The overlay takes the base item's image size mImageW by mImageH, so it covers just
            // the picture.
            mContentLayout.addView(mShowBgView, new FrameLayout.LayoutParams(mImageW, mImageH));

            mDeleteView = new View(getContext());
            mDeleteView.setBackgroundResource(R.drawable.item_delete_menu_icon);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ScreenAdapter.scaleDesignPx(60), ScreenAdapter.scaleDesignPx(60));
            flp.gravity = Gravity.CENTER_HORIZONTAL;
            flp.topMargin = ScreenAdapter.scaleDesignPx(85);
            mContentLayout.addView(mDeleteView, flp);

            // The overlay and icon were added after the title, so the title is raised to draw
            // above them.
            mTitleView.bringToFront();
        }

        // With show false and no views built yet, both checks skip and nothing changes.
        if(null != mDeleteView) {
            mDeleteView.setVisibility(show?View.VISIBLE:View.INVISIBLE);
        }

        if(null != mShowBgView) {
            mShowBgView.setVisibility(show?View.VISIBLE:View.INVISIBLE);
        }
    }

    @Override
    public void setItemFocus(boolean hasFocus) {
        super.setItemFocus(hasFocus);

        // Outside menu mode focus leaves the delete views alone; inside it, losing focus hides
        // them and gaining focus shows them.
        if(ListPage.mShowMenu) {
            setDeleteState(hasFocus);
        }
    }
}
