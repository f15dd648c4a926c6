/*
 * Receives the index of the tab the user switched to.
 */
package com.obvevo.home.ui.personal.bririrel;

public interface ChangePanelCallback {
	public void switchSubPanel(int index);
}
