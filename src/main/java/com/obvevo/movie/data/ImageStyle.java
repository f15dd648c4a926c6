/*
 * Image display hints; when none is set, ItemData.getImage_show substitutes a new instance, so
 * these defaults then apply.
 */
package com.obvevo.movie.data;

import java.io.Serializable;

public class ImageStyle implements Serializable {
    public static final long serialVersionUID = -1914005919934832353L;

    public String style_filter = "v";
    public String size_filter = "";
    public int column_count;
}
