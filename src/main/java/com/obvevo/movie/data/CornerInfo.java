/*
 * Serializable corner badge for an item: a position code plus static, animated and overlay icon
 * addresses; ItemData keeps a list of these.
 */
package com.obvevo.movie.data;

import java.io.Serializable;

public class CornerInfo implements Serializable {
    public static final long serialVersionUID = 59758446734142976L;

    /**
     * 角标位置
     **/
    public int position;

    /**
     * 静态角标icon地址
     **/
    public String static_icon;

    /**
     * 动态角标icon地址
     **/
    public String animate_icon;

    /**
     * 浮层角标icon地址
     **/
    public String falling_icon;
}
