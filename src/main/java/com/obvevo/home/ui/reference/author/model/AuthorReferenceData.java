/*
 * Block subtype holding one author's display values as strings plus a numeric id, with a debug
 * string built from some of them.
 */
package com.obvevo.home.ui.reference.author.model;

import com.rentator.model.Block;

public class AuthorReferenceData extends Block {
    public String profile;
    public String video_count;
    public String video_watch_num;
    public String fans_count;

    /**
     * Defaults to 1 until assigned; ChangePanelPresenter reads it from each block to build its
     * click tracking string.
     */
    public int author_id = 1;

    @Override
    public String toString() {
        // Only profile, video_count and author_id are printed; a null field prints just its label
        // with no semicolon, e.g. "profile:video_count:author_id:1".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("profile:");
        if (profile != null) {
            stringBuilder.append(profile);
            stringBuilder.append(";");
        }
        stringBuilder.append("video_count:");
        if (video_count != null) {
            stringBuilder.append(video_count);
            stringBuilder.append(";");
        }
        stringBuilder.append("author_id:");
        stringBuilder.append(author_id);
        return stringBuilder.toString();
    }
}
