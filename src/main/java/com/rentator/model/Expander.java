package com.rentator.model;

import java.io.Serializable;

/** 扩展面板块 */
public class Expander implements Serializable {

    /** 排列方向，1 横，0 竖*/
    public int orientation = 1;
    /** 图标间间隔*/
    public int space = 40;
    /** 扩展区域背景是否使用 0 不使用，1 使用*/
    public int use_bg = 0;
    /** 扩展区域背景图*/
    public String bgLong;

}
