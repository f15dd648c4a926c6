/*
 * Serializable record of an image, a title and a category id.
 */
package com.obvevo.home.ui.miteza.model;

import java.io.Serializable;

public class MiteZaData implements Serializable {
    public String img;
    public String title;
    public int category_id;

    /**
     * A null field drops only its value, not its label; for example img null, title "A" and id 3
     * give img:title:A;interest_id:3.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("img:");
        if (img != null) {
            sb.append(img).append(";");
        }
        sb.append("title:");
        if (title != null) {
            sb.append(title).append(";");
        }
        sb.append("interest_id:").append(category_id);
        return sb.toString();
    }
}
