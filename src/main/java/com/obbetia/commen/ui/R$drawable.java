package com.obbetia.commen.ui;

/**
 * Drawable IDs, type 0x06; a_1 is 0x7F060001. An ID only resolves correctly against the resource
 * table it was built with. An ID stored in preferences, or handed to a build with a different
 * table, can resolve to another drawable or to none. Like every field here, these are compile-time
 * constants, so callers keep the old number until they are recompiled.
 */
public final class R$drawable {
    public static final int a_1 = 2131099649;
    public static final int a_1_oval = 2131099650;
    public static final int a_1_round = 2131099651;
    /**
     * Entries are numbered in name order, so b_10 to b_18 come right after b_1 and before b_1a,
     * not after b_9.
     */
    public static final int b_1 = 2131099733;
    public static final int b_10 = 2131099734;
    public static final int b_11 = 2131099735;
    public static final int b_12 = 2131099736;
    public static final int b_13 = 2131099737;
    public static final int b_14 = 2131099738;
    public static final int b_14_round_corner_big = 2131099739;
    public static final int b_14_round_corner_small = 2131099740;
    public static final int b_15 = 2131099741;
    public static final int b_15_round_corner_big = 2131099742;
    public static final int b_15_round_corner_small = 2131099743;
    public static final int b_16 = 2131099744;
    public static final int b_16_round_corner_big = 2131099745;
    public static final int b_16_round_corner_small = 2131099746;
    public static final int b_16_transparent = 2131099747;
    public static final int b_16_transparent_round_corner_big = 2131099748;
    public static final int b_16_transparent_round_corner_small = 2131099749;
    public static final int b_17 = 2131099750;
    public static final int b_17_circle = 2131099751;
    public static final int b_17_round_corner_big = 2131099752;
    public static final int b_17_round_corner_small = 2131099753;
    public static final int b_18 = 2131099754;
    public static final int b_18_round_corner_big = 2131099755;
    public static final int b_18_round_corner_small = 2131099756;
    public static final int b_1a = 2131099757;
    public static final int b_1a_oval = 2131099758;
    public static final int b_1a_round = 2131099759;
    public static final int b_1a_title = 2131099760;
    public static final int b_1a_underline = 2131099761;
    public static final int b_1a_underline_line = 2131099762;
    public static final int b_2 = 2131099763;
    public static final int b_2a = 2131099764;
    public static final int b_2a_oval = 2131099765;
    public static final int b_2a_round = 2131099766;
    public static final int b_2a_round_bottom = 2131099767;
    public static final int b_2a_title = 2131099768;
    public static final int b_3 = 2131099769;
    public static final int b_3a = 2131099770;
    public static final int b_3a_oval = 2131099771;
    public static final int b_3a_round = 2131099772;
    public static final int b_3a_round_bottom = 2131099773;
    public static final int b_3a_round_top = 2131099776;
    public static final int b_3a_title = 2131099777;
    public static final int b_4 = 2131099778;
    public static final int b_4_round_corner_big = 2131099779;
    public static final int b_4_round_corner_small = 2131099780;
    public static final int b_4a = 2131099781;
    public static final int b_4a_dialog_round = 2131099782;
    public static final int b_4a_round = 2131099783;
    public static final int b_4a_round_big = 2131099784;
    public static final int b_4a_toast_round = 2131099785;
    public static final int b_5 = 2131099786;
    public static final int b_5_shader = 2131099787;
    public static final int b_5a = 2131099788;
    public static final int b_5a_round = 2131099789;
    public static final int b_6 = 2131099790;
    public static final int b_6_hollow = 2131099791;
    public static final int b_6_round_corner = 2131099792;
    public static final int b_6a = 2131099793;
    public static final int b_6a_round = 2131099794;
    public static final int b_7 = 2131099795;
    public static final int b_7_button = 2131099796;
    public static final int b_7_no_shadow = 2131099797;
    public static final int b_7_round_corner = 2131099798;
    public static final int b_7_subtitle_round_corner = 2131099799;
    public static final int b_7_title_round_corner = 2131099800;
    public static final int b_7_underline = 2131099801;
    public static final int b_8 = 2131099802;
    public static final int b_8_button = 2131099803;
    public static final int b_8_round_corner = 2131099804;
    public static final int b_8_round_corner_small = 2131099805;
    public static final int b_8_title_round_corner = 2131099806;
    public static final int b_9 = 2131099807;
    public static final int b_p1 = 2131099808;
    public static final int b_p2 = 2131099809;
    public static final int b_p3 = 2131099810;
    public static final int b_vip1 = 2131099811;
    public static final int b_vip1_round_corner_big = 2131099812;
    public static final int b_vip1_round_corner_small = 2131099813;
    public static final int cc_shadow = 2131099828;
    public static final int selsarix_logo = 2131099833;
    public static final int selsarix_logo_bg = 2131099834;
    public static final int selsarix_logo_bg_pe = 2131099835;
    public static final int selsarix_logo_pe = 2131099836;
    public static final int ic_custom_item_selected = 2131099853;
    public static final int ic_custom_item_unselected = 2131099854;
    public static final int ic_custom_scrollbar_bg = 2131099855;
    public static final int ic_custom_scrollbar_focus_bg = 2131099856;
    public static final int ic_custom_scrollbar_focus_icon = 2131099857;
    public static final int ic_custom_scrollbar_unfocus_icon = 2131099858;
    public static final int icon_placeholder_bg = 2131099869;
    public static final int id_sdk_defualt_bg = 2131099922;
    /**
     * loading_1 to loading_9 are consecutive today, 0x7F06013B to 0x7F060143. Reaching frame n as
     * loading_1 + (n - 1) works only while no drawable name sorts between them. Looking each frame
     * up by its own field does not depend on that.
     */
    public static final int loading_1 = 2131099963;
    public static final int loading_2 = 2131099964;
    public static final int loading_3 = 2131099965;
    public static final int loading_4 = 2131099966;
    public static final int loading_5 = 2131099967;
    public static final int loading_6 = 2131099968;
    public static final int loading_7 = 2131099969;
    public static final int loading_8 = 2131099970;
    public static final int loading_9 = 2131099971;
    public static final int loading_bg = 2131099972;
    public static final int movie_divide = 2131099978;
    public static final int sky_box_focus_bg = 2131100016;
    public static final int sky_focus_bg = 2131100017;
    public static final int sky_focus_bg_2 = 2131100018;
    public static final int sky_status_icon_empty = 2131100019;
    public static final int sky_status_icon_error = 2131100020;
    public static final int sky_status_icon_no_network = 2131100021;
    public static final int sky_status_icon_success = 2131100022;
    public static final int sky_unfocus_bg = 2131100023;
    public static final int ui_sdk_app_first_pe_bg = 2131100030;
    public static final int ui_sdk_arrow_left = 2131100031;
    public static final int ui_sdk_btn_focus_shadow_bg = 2131100032;
    public static final int ui_sdk_btn_focus_shadow_no_bg = 2131100033;
    public static final int ui_sdk_btn_unfocus_big_shadow = 2131100034;
    public static final int ui_sdk_btn_unfocus_small_shadow = 2131100035;
    public static final int ui_sdk_selsarix_logo = 2131100036;
    public static final int ui_sdk_dialog_bg = 2131100037;
    public static final int ui_sdk_dialog_shadow = 2131100038;
    public static final int ui_sdk_edittext_bg = 2131100039;
    public static final int ui_sdk_edittext_cursor = 2131100040;
    public static final int ui_sdk_first_page_bg_pe = 2131100041;
    public static final int ui_sdk_loading_bg = 2131100042;
    public static final int ui_sdk_loading_rect = 2131100043;
    public static final int ui_sdk_main_page_bg_theme_2 = 2131100044;
    public static final int ui_sdk_menu_bottomside_shadow = 2131100045;
    public static final int ui_sdk_menu_icon_bg = 2131100046;
    public static final int ui_sdk_menu_leftside_shadow = 2131100047;
    public static final int ui_sdk_menu_title_line = 2131100048;
    public static final int ui_sdk_new_item_focus_bg = 2131100049;
    public static final int ui_sdk_other_page_bg = 2131100050;
    public static final int ui_sdk_other_page_bg_pe = 2131100051;
    public static final int ui_sdk_other_page_bg_theme_2 = 2131100052;
    public static final int ui_sdk_second_focus = 2131100053;
    public static final int ui_sdk_second_page_bg_pe = 2131100054;
    public static final int ui_sdk_shape_focus_white = 2131100055;
    public static final int ui_sdk_toast_bg = 2131100056;
    public static final int ui_sdk_toast_shadow_no_bg = 2131100057;
    public static final int ui_sdk_toast_vip = 2131100058;
}
