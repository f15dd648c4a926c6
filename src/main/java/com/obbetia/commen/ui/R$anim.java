package com.obbetia.commen.ui;

/**
 * Animation resource IDs. Each value packs package 0x7F, type 0x01 and an entry index;
 * dialog_enter is 0x7F01000A.
 */
public final class R$anim {
    public static final int dialog_enter = 2130771978;
    public static final int dialog_exit = 2130771979;
    public static final int fade_in = 2130771980;
    public static final int fade_out = 2130771981;
    public static final int sky_tip_hide = 2130771987;
    public static final int sky_tip_show = 2130771988;
    public static final int toast_exit = 2130771989;
}
