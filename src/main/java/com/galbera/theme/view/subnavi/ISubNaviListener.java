/*
 * Reports sub-navigation key presses and focus changes by parent and sub index.
 */
package com.galbera.theme.view.subnavi;

public interface ISubNaviListener {
    boolean onSubNaviKeyDown(int parentIndex, int subIndex, int keyCode);

    void onSubNaviFocusChanged(int parentIndex, int subIndex, boolean hasFocus);
}
