/*
 * Panel subclass adding a raw layout string and a title string.
 */
package com.obvevo.home.navigate.v2;

import com.rentator.model.Panel;

public class RecPanelData extends Panel {
    public String layout;
    public String titleStr;
}
