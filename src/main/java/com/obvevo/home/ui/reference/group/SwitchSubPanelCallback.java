/*
 * Lets the layout ask its owner to show another sub-panel.
 */
package com.obvevo.home.ui.reference.group;

public interface SwitchSubPanelCallback {

    void switchSubPanel(int id);

}
