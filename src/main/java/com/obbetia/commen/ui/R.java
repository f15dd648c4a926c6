package com.obbetia.commen.ui;

public final class R {

    /**
     * Animation resource IDs. Each value packs package 0x7F, type 0x01 and an entry index;
     * dialog_enter is 0x7F01000A.
     */
    public static final class anim {
        public static final int dialog_enter = 2130771978;
        public static final int dialog_exit = 2130771979;
        public static final int fade_in = 2130771980;
        public static final int fade_out = 2130771981;
        public static final int sky_tip_hide = 2130771987;
        public static final int sky_tip_show = 2130771988;
        public static final int toast_exit = 2130771989;
    }

    /**
     * Attribute IDs, type 0x02; angleAnimationDurationMillis is 0x7F02002A. The int arrays in
     * R$styleable repeat these exact values, so any change to an ID here must be matched there.
     */
    public static final class attr {
        public static final int angleAnimationDurationMillis = 2130837546;
        public static final int blurRadius = 2130837559;
        public static final int borderWidth = 2130837560;
        public static final int border_color = 2130837561;
        public static final int border_overlay = 2130837562;
        public static final int border_width = 2130837563;
        public static final int circleBackgroundColor = 2130837578;
        public static final int circleRunningColor = 2130837579;
        public static final int downsampleFactor = 2130837611;
        public static final int layoutManager = 2130837639;
        public static final int minSweepAngle = 2130837704;
        public static final int overlayColor = 2130837710;
        public static final int radiu = 2130837732;
        public static final int reverseLayout = 2130837738;
        public static final int spanCount = 2130837784;
        public static final int stackFromEnd = 2130837790;
        public static final int sweepAnimationDurationMillis = 2130837798;
    }

    /**
     * Colour resource IDs, type 0x04; a_0 is 0x7F040000. These ints are IDs, not ARGB colours. Resolve
     * them with getColor before drawing. Passing one straight to a colour setter paints whatever the
     * ID's bits happen to mean as a colour. Being static final int constants, they are copied into
     * every class that uses them at compile time. A changed value therefore reaches callers only when
     * those callers are recompiled.
     */
    public static final class color {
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

    /**
     * Dimension IDs, type 0x05; activity_horizontal_margin is 0x7F050043. Read the size with
     * getDimension or getDimensionPixelSize, because the int itself is not a length in any unit.
     */
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034179;
        public static final int activity_vertical_margin = 2131034180;
        public static final int cc_uisdk_focus_border = 2131034181;
        public static final int cc_uisdk_focus_border_gap = 2131034182;
        public static final int circular_default_border_width = 2131034183;
        public static final int dimen_b6 = 2131034184;
        public static final int dimen_b6_rounnd_corner = 2131034185;
        public static final int dimen_b9 = 2131034186;
        public static final int dimen_border_focus_shader = 2131034187;
        public static final int dimen_focus_shader = 2131034197;
        public static final int dimen_rounnd_corner_bg = 2131034198;
        public static final int dimen_rounnd_corner_item_focus_radius = 2131034199;
        public static final int dimen_rounnd_corner_item_selected_margin_left = 2131034200;
        public static final int dimen_rounnd_corner_item_selected_margin_top = 2131034201;
        public static final int dimen_rounnd_corner_item_selected_radius = 2131034202;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131034208;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131034209;
        public static final int item_touch_helper_swipe_escape_velocity = 2131034210;
        /**
         * The size this name refers to lives in the resource, not in this number.
         */
        public static final int ten_dp = 2131034214;
        public static final int ui_sdk_common_border_round_radius = 2131034215;
        public static final int ui_sdk_common_round_radius = 2131034216;
        public static final int ui_sdk_common_round_radius_big = 2131034217;
        public static final int ui_sdk_common_round_radius_toast = 2131034218;
    }

    /**
     * Drawable IDs, type 0x06; a_1 is 0x7F060001. An ID only resolves correctly against the resource
     * table it was built with. An ID stored in preferences, or handed to a build with a different
     * table, can resolve to another drawable or to none. Like every field here, these are compile-time
     * constants, so callers keep the old number until they are recompiled.
     */
    public static final class drawable {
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

    /**
     * View IDs, type 0x07, for findViewById. sky_dialog_btn_1 is 0x7F07009F.
     */
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131165283;
        public static final int sky_dialog_btn_1 = 2131165343;
        public static final int sky_dialog_btn_2 = 2131165344;
    }

    /**
     * Integer resource IDs, type 0x08. Read the number with getInteger, never from these fields.
     */
    public static final class integer {
        public static final int circular_default_angleAnimationDurationMillis = 2131230724;
        public static final int circular_default_miniSweepAngle = 2131230725;
        public static final int circular_default_sweepAnimationDuration = 2131230726;
        public static final int default_blur_radius = 2131230727;
        public static final int default_downsample_factor = 2131230728;
    }

    /**
     * Layout ID 0x7F090019, for setContentView or LayoutInflater.inflate.
     */
    public static final class layout {
        public static final int activity_main = 2131296281;
    }

    /**
     * String IDs, type 0x0B; activity_dialog_sub_title is 0x7F0B0013. getString resolves each one
     * against the current locale, so the text never comes from these numbers.
     */
    public static final class string {
        public static final int activity_dialog_sub_title = 2131427347;
        public static final int activity_dialog_title = 2131427348;
        public static final int activity_exit = 2131427349;
        public static final int activity_go_on_finish = 2131427350;
        public static final int all_keyboard = 2131427351;
        public static final int clear = 2131427356;
        public static final int delete = 2131427357;
        public static final int dialog_btn_1 = 2131427358;
        public static final int dialog_btn_2 = 2131427359;
        public static final int input_no_words_clear = 2131427393;
        public static final int input_no_words_delete = 2131427394;
        public static final int menu_title = 2131427420;
        public static final int t9_keyboard = 2131427428;
    }

    /**
     * Style and theme IDs, type 0x0C; Lgxdialog_tran is 0x7F0C0096. They are passed where a theme or
     * style ID is expected, such as setTheme or a Dialog constructor.
     */
    public static final class style {
        public static final int LgxAppBaseTheme = 2131493011;
        public static final int LgxAppTheme = 2131493012;
        public static final int Lgxdialog = 2131493013;
        public static final int Lgxdialog_tran = 2131493014;
        public static final int Lgxdialog_untran = 2131493015;
        public static final int dialog_animation = 2131493193;
        public static final int dialog_translucent_notitlebar_fullscreen = 2131493194;
        public static final int none_animation = 2131493198;
        public static final int none_enter_animation = 2131493199;
        public static final int toast_animation = 2131493200;
        public static final int toast_tran = 2131493201;
        public static final int transparent_dialog = 2131493202;
    }

    /**
     * Each int[] lists attribute IDs in ascending order. Each Name_attr constant is that attribute's
     * position in its array, and TypedArray getters take that position. Reordering an array without
     * renumbering its constants makes every read return a different attribute.
     */
    public static final class styleable {
        public static final int CircleImageView_border_color = 0;
        public static final int CircleImageView_border_overlay = 1;
        public static final int CircleImageView_border_width = 2;
        public static final int CircleImageView_radiu = 3;
        public static final int CircularLoadingView_angleAnimationDurationMillis = 0;
        public static final int CircularLoadingView_borderWidth = 1;
        public static final int CircularLoadingView_circleBackgroundColor = 2;
        public static final int CircularLoadingView_circleRunningColor = 3;
        public static final int CircularLoadingView_minSweepAngle = 4;
        public static final int CircularLoadingView_sweepAnimationDurationMillis = 5;
        public static final int PxBlurringView_blurRadius = 0;
        public static final int PxBlurringView_downsampleFactor = 1;
        public static final int PxBlurringView_overlayColor = 2;
        /**
         * Position 0 is android:orientation, a platform attribute with package 0x01, so it sorts ahead
         * of the app's 0x7F IDs.
         */
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 4;
        /**
         * These values repeat R$attr: border_color is 0x7F020039 at index 0, radiu is 0x7F0200E4 at
         * index 3.
         */
        public static final int[] CircleImageView = {2130837561, 2130837562, 2130837563, 2130837732};
        public static final int[] CircularLoadingView = {2130837546, 2130837560, 2130837578, 2130837579, 2130837704, 2130837798};
        public static final int[] PxBlurringView = {2130837559, 2130837611, 2130837710};
        public static final int[] RecyclerView = {16842948, 2130837639, 2130837738, 2130837784, 2130837790};
    }
}
