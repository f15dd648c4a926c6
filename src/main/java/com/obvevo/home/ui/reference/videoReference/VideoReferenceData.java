/*
 * Holds the display fields of one video entry as a Block: length, play count, author details,
 * publish time, a new-publication flag and ids. It returns videoId from getRecId and builds a
 * labelled text dump in toString.
 */
package com.obvevo.home.ui.reference.videoReference;

import com.rentator.model.Block;

public class VideoReferenceData extends Block {

    public String videoLength;
    public String playNum;
    public String authorNickName;
    public String authorHeadImg;
    public String videoPubTime;
    public boolean newPub = false;
    public String videoId;
    public String author_id;

    /**
     * Returns videoId unchanged, so it is null until videoId is set.
     */
    @Override
    public String getRecId() {
        return videoId;
    }

    @Override
    public String toString() {
        // Every label is written even when its value is null, and only non-null values get the
        // value plus a trailing semicolon. So with videoLength null and playNum "5", the output
        // starts "videoLength:playNum:5;".
        StringBuilder builder = new StringBuilder();
        builder.append("videoLength:");
        if (videoLength != null) {
            builder.append(videoLength).append(";");
        }

        builder.append("playNum:");
        if (playNum != null) {
            builder.append(playNum).append(";");
        }

        builder.append("authorNickName:");
        if (authorNickName != null) {
            builder.append(authorNickName).append(";");
        }

        builder.append("authorHeadImg:");
        if (authorHeadImg != null) {
            builder.append(authorHeadImg).append(";");
        }

        builder.append("videoPubTime:");
        if (videoPubTime != null) {
            builder.append(videoPubTime).append(";");
        }

        // newPub is always printed and has no semicolon after it, so "videoId:" follows directly,
        // as in "newPub:falsevideoId:".
        builder.append("newPub:");
        builder.append(newPub);

        builder.append("videoId:");
        if (videoId != null) {
            builder.append(videoId).append(";");
        }

        builder.append("author_id:");
        if (author_id != null) {
            builder.append(author_id).append(";");
        }
        return builder.toString();
    }
}
