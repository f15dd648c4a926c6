/*
 * Contract for a two-message, two-button dialog that callers show and dismiss.
 */
package com.obbetia.ui.api.i;

public interface ISkyDialogView {
    void setTipsString(String message1, String message2);

    void setBtnString(String btnStr1, String btnStr2);


    void setBtnFocus(int num);

    void show();

    void dismiss();
}
