/*
 * Reports whether a submission succeeded or failed, without any detail.
 */
package com.obvevo.home.ui.miteza.model;

public interface MiteZaSubmitCallback {
    void success();

    void failed();
}
