/*
 * Contract for views that respond to focus changes, clicks and UI refreshes.
 */
package com.rentator.view;

public interface IView {

    public void setFocus(boolean isFocus);

    public void setClick();

    public void refrehsUI();

}
