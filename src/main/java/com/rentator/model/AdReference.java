/*
 * Reference block with position, page, panel id and raw size.
 */
package com.rentator.model;

public class AdReference extends Reference {

    public int position;
    public int pageId;
    public String panelId;
    public int rawWidth;
    public int rawHeight;
}
