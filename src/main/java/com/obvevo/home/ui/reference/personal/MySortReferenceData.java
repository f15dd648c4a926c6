package com.obvevo.home.ui.reference.personal;

import com.rentator.model.Block;

/**
 * A personal-area entry; itemType picks the label, the icon, and whether the follow dot is
 * tracked.
 */
public class MySortReferenceData extends Block {
    /**
     * collect : 收藏
     * like : 评价过的视频
     * history : 历史记录
     * follow : 关注列表
     */
    public String itemType;
}
