/*
 * Size, spacing, per-row count and title height for one block slot; only CustomLayoutConverter
 * reads x and y as absolute positions, while the other converters compute their own.
 */
package com.obvevo.home.navigate.v2.model;

import java.io.Serializable;

public class BlockSizeInfo implements Serializable {

    public int width;//block宽度
    public int height;//block高度
    public int x;//block的x坐标
    public int y;//block的y坐标
    public int repeat;//同样尺寸的block在一行里有几个（用于评估一行block数量）
    public int x_space;//在x轴方向block间隔
    public int y_space;//在y轴方向block间距
    public Title_Size title_size;
    public static class Title_Size implements Serializable {
        public int size;
        public int height;//标题高度

    }
}
