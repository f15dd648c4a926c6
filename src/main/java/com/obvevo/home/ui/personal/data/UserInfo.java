/*
 * Serializable holder for the current user's follow, collect, like and watch counts, kept as
 * strings.
 */
package com.obvevo.home.ui.personal.data;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public String followNum;
    public String collectNum;

    public String likeNum;
    public String watchNum;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every count but the last gets a trailing comma, giving for example [followNum :
        // 100,collectNum : 100,likeNum : 100,watchNum : 100].
        builder.append("[followNum : ").append(followNum + ",")
                .append("collectNum : ").append(collectNum + ",")
                .append("likeNum : ").append(likeNum + ",")
                .append("watchNum : ").append(watchNum + "]");
        return builder.toString();
    }
}
