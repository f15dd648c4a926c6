/*
 * Maps a layout name to the converter that builds that layout.
 */
package com.obvevo.home.navigate.v2.listener;

public interface ILayoutFactory {
    ILayoutConverter createLayout(String layout_name);
}
