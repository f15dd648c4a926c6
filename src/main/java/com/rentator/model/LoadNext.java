/*
 * Serializable model for loading further panels: a next-page URL wrapped in params, plus optional
 * append data.
 */
package com.rentator.model;

import java.io.Serializable;

/**
 * 加载后面panel
 */
public class LoadNext implements Serializable {

    public static class Url implements Serializable {
        public String nextUrl = "";
    }

    /** 扩展信息(使用时拿nextUrl)*/
    public Url params = null;
    /** 从需要追加的数据的上一个块开始跳流 */
    public AppendData appendData = null;

    /**
     * Empty string when params is null.
     */
    public String getUrl() {
        return params != null ? params.nextUrl : "";
    }

}
