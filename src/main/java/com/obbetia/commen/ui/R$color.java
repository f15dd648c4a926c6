package com.obbetia.commen.ui;

/**
 * Colour resource IDs, type 0x04; a_0 is 0x7F040000. These ints are IDs, not ARGB colours. Resolve
 * them with getColor before drawing. Passing one straight to a colour setter paints whatever the
 * ID's bits happen to mean as a colour. Being static final int constants, they are copied into
 * every class that uses them at compile time. A changed value therefore reaches callers only when
 * those callers are recompiled.
 */
public final class R$color {
    public static final int a_0 = 2130968576;
    public static final int a_1 = 2130968577;
    /**
     * Entry indices follow name order, not numeric order, so a_10 (0x7F040002) sits between a_1
     * and a_2.
     */
    public static final int a_10 = 2130968578;
    public static final int a_2 = 2130968579;
    public static final int a_3 = 2130968580;
    public static final int a_4 = 2130968581;
    public static final int a_5 = 2130968582;
    public static final int a_6 = 2130968583;
    public static final int a_7 = 2130968584;
    public static final int a_8 = 2130968585;
    public static final int a_9 = 2130968586;
    public static final int b_1a = 2130968603;
    public static final int b_1a_underline = 2130968604;
    public static final int b_2a = 2130968605;
    public static final int b_3a = 2130968606;
    public static final int b_4a = 2130968607;
    public static final int b_5a = 2130968608;
    public static final int b_6a = 2130968609;
    public static final int b_7a = 2130968610;
    public static final int c_0 = 2130968625;
    public static final int c_1 = 2130968626;
    public static final int c_10 = 2130968627;
    public static final int c_1_cc8 = 2130968628;
    public static final int c_1a = 2130968629;
    public static final int c_2 = 2130968630;
    public static final int c_2_cc8 = 2130968631;
    public static final int c_2a = 2130968632;
    public static final int c_2b = 2130968633;
    public static final int c_2c = 2130968634;
    public static final int c_2d = 2130968635;
    public static final int c_3 = 2130968636;
    public static final int c_3_cc8 = 2130968637;
    public static final int c_3a = 2130968638;
    public static final int c_3b = 2130968639;
    public static final int c_3c = 2130968640;
    public static final int c_3d = 2130968641;
    public static final int c_4 = 2130968642;
    public static final int c_4_cc8 = 2130968643;
    public static final int c_4a = 2130968644;
    public static final int c_4b = 2130968645;
    public static final int c_4c = 2130968646;
    public static final int c_4d = 2130968647;
    public static final int c_5 = 2130968648;
    public static final int c_5_cc8 = 2130968649;
    public static final int c_5a = 2130968650;
    public static final int c_5b = 2130968651;
    public static final int c_5c = 2130968652;
    public static final int c_5d = 2130968653;
    public static final int c_6 = 2130968654;
    public static final int c_6_cc8 = 2130968655;
    public static final int c_6a = 2130968656;
    public static final int c_7 = 2130968657;
    public static final int c_7a = 2130968658;
    public static final int c_7b = 2130968659;
    public static final int c_7c = 2130968660;
    public static final int c_7d = 2130968661;
    public static final int c_8 = 2130968662;
    public static final int c_9 = 2130968663;
    public static final int c_b_1 = 2130968664;
    public static final int c_b_10 = 2130968665;
    public static final int c_b_11 = 2130968666;
    public static final int c_b_12 = 2130968667;
    public static final int c_b_13 = 2130968668;
    public static final int c_b_14 = 2130968669;
    public static final int c_b_15 = 2130968670;
    public static final int c_b_16 = 2130968671;
    public static final int c_b_17 = 2130968672;
    public static final int c_b_18 = 2130968673;
    public static final int c_b_19 = 2130968674;
    public static final int c_b_2 = 2130968675;
    public static final int c_b_3 = 2130968676;
    public static final int c_b_4 = 2130968677;
    public static final int c_b_5 = 2130968678;
    public static final int c_b_6 = 2130968679;
    public static final int c_b_7 = 2130968680;
    public static final int c_b_7_underline = 2130968681;
    public static final int c_b_8 = 2130968682;
    public static final int c_b_9 = 2130968683;
    public static final int c_b_p1 = 2130968684;
    public static final int c_b_p2 = 2130968685;
    public static final int c_b_p3 = 2130968686;
    public static final int c_b_vip1 = 2130968687;
    public static final int c_p1 = 2130968688;
    public static final int c_p2 = 2130968689;
    public static final int c_p3 = 2130968690;
    public static final int c_vip1 = 2130968691;
    public static final int c_vip2 = 2130968692;
    public static final int cc_border_color_focus = 2130968693;
    public static final int cc_dialog_btn_focus = 2130968694;
    public static final int cc_dialog_btn_unfocus = 2130968695;
    public static final int cc_solid_color_focus = 2130968696;
    public static final int cc_solid_color_unfocus = 2130968697;
    public static final int circlular_default_bg_color = 2130968698;
    public static final int circlular_default_running_color = 2130968699;
    public static final int default_overlay_color = 2130968707;
    public static final int dialog_bg_color = 2130968708;
    /**
     * The name reads like a colour, but the field still holds a resource ID, 0x7F040089.
     */
    public static final int ffffc231 = 2130968713;
    public static final int focus_a_1 = 2130968714;
    public static final int gradient_b_1a_end = 2130968717;
    public static final int gradient_b_1a_start = 2130968718;
    public static final int translucent = 2130968757;
    public static final int ui_sdk_focus_drawable_color = 2130968759;
    public static final int ui_sdk_main_page_bg_end = 2130968760;
    public static final int ui_sdk_main_page_bg_start = 2130968761;
    public static final int ui_sdk_other_page_bg_theme_2_color = 2130968762;
    public static final int v_1a = 2130968773;
    public static final int v_2a = 2130968774;
    public static final int v_3a = 2130968775;
    public static final int v_4a = 2130968776;
}
