/*
 * Serializable base for layout data; the converters cast it to LayoutCustomData.
 */
package com.obvevo.home.navigate.v2.model;

import java.io.Serializable;

public class BaseLayoutData implements Serializable {
    public String type; //布局类型
}
