package com.obbetia.commen.ui;

/**
 * View IDs, type 0x07, for findViewById. sky_dialog_btn_1 is 0x7F07009F.
 */
public final class R$id {
    public static final int item_touch_helper_previous_elevation = 2131165283;
    public static final int sky_dialog_btn_1 = 2131165343;
    public static final int sky_dialog_btn_2 = 2131165344;
}
