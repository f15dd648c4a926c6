/*
 * Serializable record of one related video (ids, category, title, thumbnail, duration and play
 * count) that carries data only and has no behaviour.
 */
package com.obvevo.home.ui.reference.relate.data;

import java.io.Serializable;

public class RelateVideoData implements Serializable {
    public String selsarixBVId;
    public String recId;
    public String category;
    public String title;
    public String categoryName;
    public String thumb;
    public int duration;
    public int totalPlayNum;
}
