package com.obbetia.commen.ui;

/**
 * String IDs, type 0x0B; activity_dialog_sub_title is 0x7F0B0013. getString resolves each one
 * against the current locale, so the text never comes from these numbers.
 */
public final class R$string {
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
