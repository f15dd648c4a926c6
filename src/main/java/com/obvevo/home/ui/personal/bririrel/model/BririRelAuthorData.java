/*
 * Carries one page of author entries, with the total and page number inherited from BririRelData,
 * and flattens it into a semicolon-separated string. The string starts with total, page and entry
 * count, then writes each entry as label:value pairs. Labels are always written, but a null string
 * field adds neither a value nor a separator.
 */
package com.obvevo.home.ui.personal.bririrel.model;

import com.obvevo.home.ipc.JObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商户信息
 */
public class BririRelAuthorData extends BririRelData implements Serializable {

    public List<AuthorData> results = new ArrayList<>();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(total);
        sb.append(";");
        sb.append(page);
        sb.append(";");
        // Three separators follow the count, so total 12, page 2 with 3 entries begins the string
        // as "12;2;3;;;".
        sb.append(results.size());
        sb.append(";");
        sb.append(";");
        sb.append(";");
        for (AuthorData data : results) {
            sb.append("authorNickName:");
            if (data.authorNickName != null) {
                sb.append(data.authorNickName);
                sb.append(";");
            }
            sb.append("authorHeadImg:");
            if (data.authorHeadImg != null) {
                sb.append(data.authorHeadImg);
                sb.append(";");
            }
            sb.append("authorAccountId:");
            // authorAccountId is a primitive int, so it is written for every entry, as 0 when
            // unset.
            sb.append(data.authorAccountId);
            sb.append(";");
            sb.append("notWatchNum:");
            if (data.notWatchNum != null) {
                sb.append(data.notWatchNum);
                sb.append(";");
            }
            sb.append("briefIntro:");
            if (data.briefIntro != null) {
                sb.append(data.briefIntro);
                sb.append(";");
            }

            sb.append("pubVideoNum:");
            if (data.pubVideoNum != null) {
                sb.append(data.pubVideoNum);
                sb.append(";");
            }

            sb.append("videoWatchNum:");
            if (data.videoWatchNum != null) {
                sb.append(data.videoWatchNum);
                // "__" marks the end of an entry only when videoWatchNum is non-null; otherwise
                // the next entry's first label follows directly.
                sb.append("__");
            }
        }
        return sb.toString();
    }

    public static class AuthorData extends JObject {
        /*商户头像*/
        public String authorHeadImg;
        /*商户昵称*/
        public String authorNickName;
        /*未看视频数量*/
        public String notWatchNum;
        /*简介*/
        public String briefIntro;
        /*账号id*/
        public int authorAccountId;
        /*发布视频总数*/
        public String pubVideoNum;
        /*视频观看总数*/
        public String videoWatchNum;
    }
}
