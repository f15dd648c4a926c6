/*
 * Serializable holder for an author's profile (nickname, avatar address, intro) and aggregate
 * totals; PersonFakeData fills it and serialises it to JSON with fastjson.
 */
package com.obvevo.home.ui.personal.data;

import java.io.Serializable;

public class AuthorInfo implements Serializable {

    public String nickname;
    public String headImg;
    public String briefIntro;

    /**
     * Totals are strings, not numbers, so they pass through as delivered, for example "10000",
     * with no parsing here.
     */
    public String totalVideoNum;
    public String totalPlayNum;
    public String totalFansNum;
    public String totalCollectNum;
    public String totalLikeNum;


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Fields print in a different order from their declarations (play and collect totals
        // last), and unset fields print as null.
        builder.append("[ nickname = ").append(nickname)
                .append(", headImg = ").append(headImg)
                .append(", briefIntro = ").append(briefIntro)
                .append(", totalVideoNum = ").append(totalVideoNum)
                .append(", totalFansNum = ").append(totalFansNum)
                .append(", totalLikeNum = ").append(totalLikeNum)
                .append(", totalPlayNum = ").append(totalPlayNum)
                .append(", totalCollectNum = ").append(totalCollectNum).append("]");
        return builder.toString();
    }
}
