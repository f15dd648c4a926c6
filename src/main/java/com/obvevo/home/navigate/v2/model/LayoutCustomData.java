/*
 * Layout data holding the ordered list of block slot sizes read by the converters.
 */
package com.obvevo.home.navigate.v2.model;

import java.util.List;

public class LayoutCustomData extends BaseLayoutData{
    public List<BlockSizeInfo> contents;
}
