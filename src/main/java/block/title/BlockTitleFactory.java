/*
 * Chooses which title view a block shows, using a two-step check. shouldShowTitle first decides
 * whether the block gets a title drawn on it. createTitle then picks a view class from the block's
 * subtype and title data, and from the device's memory class. The caller's previous title view is
 * returned unchanged when it already has the chosen class, so a view rebound to a new block is
 * kept instead of rebuilt.
 */
package block.title;

import android.content.Context;
import android.text.TextUtils;

import app.MemoryInfo;
import app.ScreenAdapter;

import com.rentator.model.Block;
import com.rentator.model.Container;
import com.rentator.model.Reference;
import com.rentator.model.ShoppingData;
import com.rentator.view.block.title.BlockBottomTitleView;
import com.rentator.view.block.title.BlockLowMemWhiteFocusTitleView;
import com.rentator.view.block.title.BlockMaskTitleView;
import com.rentator.view.block.title.BlockShoppingTitleView;
import com.rentator.view.block.title.BlockWhiteFocusTitleView;
import com.rentator.view.block.title.IBlockTitle;

public class BlockTitleFactory {

    /**
     * Threshold computed once at class load from ScreenAdapter.scaleDesignPx(215); containers this
     * tall or shorter get no title drawn on the block.
     */
    public static final int MIN_HEIGHT = ScreenAdapter.scaleDesignPx(215);

    /**
     * 根据block和oldTitle判断新一次循环中复用什么view
     *
     * @param context   上下文
     * @param container 容器
     * @param block     block对象
     * @param oldTitle  原来的title
     * @return IBlockTitle的实现类
     */
    public static IBlockTitle createTitle(Context context, Container container, Block block, IBlockTitle oldTitle) {
        // When this is false, every block falls through to the bottom-title branch at the end.
        boolean isTransText = shouldShowTitle(container, block);
        IBlockTitle titleView;
        IBlockTitle resultTitle = oldTitle;
        if (isTransText) {
            if (block.block_title_info != null) {
                // The subtype checks run in this order, and the first match wins.
                if (block instanceof ShoppingData) {
                    if (oldTitle != null && oldTitle instanceof BlockShoppingTitleView) {
                        resultTitle = oldTitle;
                    } else {
                        titleView = new BlockShoppingTitleView(context);
                        resultTitle = titleView;
                    }
                } else if (block instanceof Reference) {
                    if (oldTitle != null && oldTitle instanceof BlockBottomTitleView) {
                        resultTitle = oldTitle;
                    } else {
                        titleView = new BlockBottomTitleView(context);
                        resultTitle = titleView;
                    }
                } else {
                    // For plain blocks, MemoryInfo.isHighMemory selects between the normal and
                    // low-memory white-focus title classes.
                    if (MemoryInfo.isHighMemory()) {
                        if (oldTitle != null && oldTitle instanceof BlockWhiteFocusTitleView) {
                            resultTitle = oldTitle;
                        } else {
                            titleView = new BlockWhiteFocusTitleView(context);
                            resultTitle = titleView;
                        }
                    } else {
                        if (oldTitle != null && oldTitle instanceof BlockLowMemWhiteFocusTitleView) {
                            resultTitle = oldTitle;
                        } else {
                            titleView = new BlockLowMemWhiteFocusTitleView(context);
                            resultTitle = titleView;
                        }
                    }
                }
            } else if (block.block_new_title_info != null&&block.block_new_title_info.hasValidTitle()
                    ||block.block_content_info.media_info!=null&&block.block_content_info.media_info.hasValidMediaInfo()) {

                // Reached when block_title_info is null and either the new title info or the media
                // info is valid, because && binds tighter than ||; block_content_info must be
                // non-null whenever the first test fails.
                if (oldTitle != null && oldTitle instanceof BlockMaskTitleView) {
                    resultTitle = oldTitle;
                } else {
                    titleView = new BlockMaskTitleView(context);
                    resultTitle = titleView;
                }
            } else {
                titleView = new BlockBottomTitleView(context);
                resultTitle = titleView;
            }

        } else {
            // The title is hidden on the block, so a bottom title view is used, and an existing
            // one is reused.
            if (oldTitle != null && oldTitle instanceof BlockBottomTitleView) {
                resultTitle = oldTitle;
            } else {
                titleView = new BlockBottomTitleView(context);
                resultTitle = titleView;
            }
        }
        return resultTitle;
    }


    /**
     * Returns false when focus_shape is 1 or a focus image URL is set, otherwise false when
     * container.height <= MIN_HEIGHT (a height equal to MIN_HEIGHT is already too short), and true
     * in every other case; block.block_content_info.imgs must be non-null.
     */
    public static boolean shouldShowTitle(Container container, Block block) {
        boolean result = true;

        if (1 == block.focus_shape || !TextUtils.isEmpty(block.block_content_info.imgs.focus_img_url)) {
            result = false;
        } else if (container.height <= MIN_HEIGHT) {
            result = false;
        }

        return result;
    }

}
