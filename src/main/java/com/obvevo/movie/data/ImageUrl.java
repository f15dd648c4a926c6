/*
 * One image variant; ItemData.getImage matches its style and size against filter strings.
 */
package com.obvevo.movie.data;

import java.io.Serializable;

public class ImageUrl implements Serializable {
    public static final long serialVersionUID = 1L;

    public String style;      //竖屏：v   横屏：h
    public String size;
    public String url;
}
