/*
 * Holds a flat table of named int constants with no behaviour of its own; ConfirmView reads
 * dialog_bg, title_bg and the go_bbs_btn and quit_game_btn pairs and passes them to
 * DrawableHelper. The low 24 bits of each value hold a counter that rises by one per declaration,
 * following the ASCII order of the names, from 0x000000 at the first entry to 0x0000dd at the
 * last, so all 222 values differ. The top byte is always one of 0x04, 0x06, 0x84 or 0x86.
 */
package com.garvotor.outsdk.res.drawable;

/**
 * Every field is static final with a constant initializer, so javac copies the numbers into each
 * class that reads them; a value edited here takes effect in those classes only after they are
 * recompiled too.
 */
public class GSR {
    /**
     * The counter starts at zero here, so this value is just its top byte 0x84 followed by zeros.
     * Bit 31 is set, so as a Java int it is negative, -2080374784; the same holds for every 0x84
     * and 0x86 entry, and a check such as value > 0 fails for all of them.
     */
    public static final int account_setting_name_bg = 0x84000000;
    public static final int arrow_down = 0x04000001;
    public static final int arrow_drop_bg = 0x84000002;
    public static final int arrow_locked = 0x04000003;
    public static final int arrow_up = 0x04000004;
    /**
     * The bank_icon_ entries fill counters 0x05 to 0x19 without a gap, all with top byte 0x04;
     * bank_icon_default sits at 0x0f between cmbc and ecitic only because of name order.
     */
    public static final int bank_icon_abc = 0x04000005;
    public static final int bank_icon_bcm = 0x04000006;
    public static final int bank_icon_bob = 0x04000007;
    public static final int bank_icon_boc = 0x04000008;
    public static final int bank_icon_bos = 0x04000009;
    public static final int bank_icon_ccb = 0x0400000a;
    public static final int bank_icon_ceb = 0x0400000b;
    public static final int bank_icon_cib = 0x0400000c;
    public static final int bank_icon_cmb = 0x0400000d;
    public static final int bank_icon_cmbc = 0x0400000e;
    public static final int bank_icon_default = 0x0400000f;
    public static final int bank_icon_ecitic = 0x04000010;
    public static final int bank_icon_gdb = 0x04000011;
    public static final int bank_icon_gzcb = 0x04000012;
    public static final int bank_icon_hxb = 0x04000013;
    public static final int bank_icon_icbc = 0x04000014;
    public static final int bank_icon_njcb = 0x04000015;
    public static final int bank_icon_pingan = 0x04000016;
    public static final int bank_icon_psbc = 0x04000017;
    public static final int bank_icon_sdb = 0x04000018;
    public static final int bank_icon_spdb = 0x04000019;
    public static final int bank_name_bg = 0x8400001a;
    public static final int bank_name_bg_s = 0x8400001b;
    public static final int bank_name_bg_selected = 0x8400001c;
    public static final int bg_pao_my = 0x8400001d;
    public static final int bg_pao_my_h = 0x8400001e;
    public static final int bg_pao_you = 0x8400001f;
    public static final int bg_pao_you_h = 0x84000020;
    public static final int bind_phone = 0x04000021;
    /**
     * box_off and box_on, together with the entry at counter 0xa3, are the only three values whose
     * top byte is 0x06.
     */
    public static final int box_off = 0x06000022;
    public static final int box_on = 0x06000023;
    public static final int btn_back_normal = 0x84000024;
    public static final int btn_back_pressed = 0x84000025;
    public static final int btn_close_normal = 0x04000026;
    public static final int btn_close_press = 0x04000027;
    public static final int btn_post_try_normal = 0x84000028;
    public static final int btn_post_try_pressed = 0x84000029;
    public static final int btn_post_view_normal = 0x8400002a;
    public static final int btn_post_view_pressed = 0x8400002b;
    public static final int btn_reg_title_back_normal = 0x8400002c;
    public static final int btn_reg_title_back_press = 0x8400002d;
    public static final int btn_verification_code_disabled = 0x8400002e;
    public static final int btn_verification_code_normal = 0x8400002f;
    public static final int bubble_bg_h = 0x84000030;
    public static final int bubble_bg_s = 0x84000031;
    public static final int can_not_open_page_3g_close = 0x04000032;
    public static final int can_not_open_page_3g_open = 0x04000033;
    public static final int can_not_open_page_anzai = 0x04000034;
    public static final int can_not_open_page_line = 0x04000035;
    public static final int can_not_open_page_refresh = 0x04000036;
    public static final int can_not_open_page_wifi_close = 0x04000037;
    public static final int can_not_open_page_wifi_open = 0x04000038;
    public static final int china_mobile_logo = 0x04000039;
    public static final int close_btn_normal = 0x0400003a;
    public static final int close_btn_press = 0x0400003b;
    public static final int credit_date = 0x0400003c;
    public static final int credit_level_cursor = 0x0400003d;
    public static final int credit_level_detail_bg = 0x8400003e;
    public static final int credit_level_line = 0x8400003f;
    public static final int credit_verify = 0x04000040;
    public static final int cs_msg_num_bg = 0x04000041;
    public static final int del = 0x04000042;
    /**
     * ConfirmView sets this as the background of its 305-dip inner panel, which holds the title
     * bar, the message and the button row.
     */
    public static final int dialog_bg = 0x84000043;
    /**
     * dr_btn_disable has top byte 0x84, while dr_btn_normal and dr_btn_press below it have 0x86,
     * so the three share a name prefix but not a top byte.
     */
    public static final int dr_btn_disable = 0x84000044;
    /**
     * One of six entries with top byte 0x86: dr_btn_normal, dr_btn_press, input_box_,
     * known_btn_normal, known_btn_press and post_input_bg.
     */
    public static final int dr_btn_normal = 0x86000045;
    public static final int dr_btn_press = 0x86000046;
    /**
     * drop_down (0x47) comes before dropdown (0x48) because '_' sorts before 'd' in ASCII, which
     * is the order the counter follows.
     */
    public static final int drop_down = 0x84000047;
    public static final int dropdown_normal = 0x84000048;
    public static final int dropdown_pressed = 0x84000049;
    public static final int faq_list_item_bg_normal = 0x8400004a;
    public static final int faq_list_item_bg_select = 0x8400004b;
    /**
     * ConfirmView's confirm button passes this as the first argument of setStateBackgroundRes and
     * go_bbs_btn_press as both the second and third, so no separate third image is used for this
     * pair.
     */
    public static final int go_bbs_btn_normal = 0x8400004c;
    public static final int go_bbs_btn_press = 0x8400004d;
    public static final int header_icon = 0x0400004e;
    public static final int icon = 0x0400004f;
    public static final int icon_info = 0x04000050;
    public static final int input_bottom_bg = 0x84000051;
    public static final int input_box_ = 0x86000052;
    public static final int input_img_normal = 0x04000053;
    public static final int input_img_pressed = 0x04000054;
    public static final int inputbox_disabled = 0x84000055;
    public static final int inputbox_normal = 0x84000056;
    public static final int jian = 0x04000057;
    public static final int known_btn_normal = 0x86000058;
    public static final int known_btn_press = 0x86000059;
    public static final int left_s_bg = 0x8400005a;
    public static final int line = 0x8400005b;
    public static final int list_bg_h = 0x8400005c;
    public static final int list_bg_normal = 0x8400005d;
    public static final int money_line = 0x8400005e;
    /**
     * The pay_ entries take counters 0x5f to 0x82 in one unbroken run; paybtn_ follows at 0x83 to
     * 0x85 because '_' sorts before 'b' in ASCII.
     */
    public static final int pay_credit_selected_tag = 0x0400005f;
    public static final int pay_credit_unselected_tag = 0x04000060;
    public static final int pay_cservice_bubble = 0x04000061;
    public static final int pay_cservice_icon = 0x04000062;
    public static final int pay_float_bg = 0x84000063;
    public static final int pay_float_card_bg = 0x84000064;
    public static final int pay_float_close_d = 0x04000065;
    public static final int pay_float_close_p = 0x04000066;
    public static final int pay_float_failure = 0x04000067;
    public static final int pay_float_input_clean = 0x04000068;
    public static final int pay_float_input_clean_pressed = 0x04000069;
    public static final int pay_float_ok = 0x0400006a;
    public static final int pay_float_other_pay_d = 0x8400006b;
    public static final int pay_float_other_pay_p = 0x8400006c;
    public static final int pay_float_other_way_icon = 0x0400006d;
    public static final int pay_float_selector_bg_d = 0x8400006e;
    public static final int pay_float_selector_bg_p = 0x8400006f;
    public static final int pay_float_selector_popup = 0x84000070;
    public static final int pay_float_tiket_left = 0x04000071;
    public static final int pay_float_tiket_middle = 0x04000072;
    public static final int pay_float_tiket_right = 0x04000073;
    public static final int pay_float_title = 0x04000074;
    public static final int pay_float_translating = 0x04000075;
    public static final int pay_info_head_arrow_down_d = 0x04000076;
    public static final int pay_info_head_arrow_down_p = 0x04000077;
    public static final int pay_info_head_arrow_up_d = 0x04000078;
    public static final int pay_info_head_arrow_up_p = 0x04000079;
    public static final int pay_info_head_bg = 0x8400007a;
    public static final int pay_quick_icon = 0x0400007b;
    public static final int pay_record_tab_selected = 0x8400007c;
    public static final int pay_user_guide_bg = 0x8400007d;
    public static final int pay_user_guide_btn = 0x8400007e;
    public static final int pay_user_guide_guard = 0x0400007f;
    public static final int pay_user_guide_money = 0x04000080;
    public static final int pay_user_guide_page = 0x04000081;
    public static final int pay_user_guide_page_now = 0x04000082;
    public static final int paybtn_default = 0x84000083;
    public static final int paybtn_disable = 0x84000084;
    public static final int paybtn_pressed = 0x84000085;
    public static final int popup_menu_bg = 0x84000086;
    public static final int popup_menu_icon = 0x04000087;
    public static final int post_alert_fail = 0x84000088;
    public static final int post_alert_ok = 0x84000089;
    public static final int post_fail_icon = 0x0400008a;
    public static final int post_image_opt_add = 0x0400008b;
    public static final int post_image_opt_bg = 0x8400008c;
    public static final int post_image_opt_del = 0x0400008d;
    public static final int post_img_bg = 0x8400008e;
    public static final int post_input_bg = 0x8600008f;
    public static final int post_no_img_normal = 0x04000090;
    public static final int post_ok_icon = 0x04000091;
    public static final int qib_balance_dot = 0x04000092;
    /**
     * Both qib_refresh_ variants, plain and _land_, come as disabled, normal and pressed on
     * consecutive counters 0x93 to 0x98, all with top byte 0x84.
     */
    public static final int qib_refresh_btn_disabled = 0x84000093;
    public static final int qib_refresh_btn_normal = 0x84000094;
    public static final int qib_refresh_btn_pressed = 0x84000095;
    public static final int qib_refresh_land_btn_disabled = 0x84000096;
    public static final int qib_refresh_land_btn_normal = 0x84000097;
    public static final int qib_refresh_land_btn_pressed = 0x84000098;
    public static final int qihoo_btn_red_disabled = 0x84000099;
    public static final int qihoo_btn_red_normal = 0x8400009a;
    public static final int qihoo_btn_red_pressed = 0x8400009b;
    public static final int qihoo_button_normal = 0x8400009c;
    public static final int qihoo_button_orange_disabled = 0x8400009d;
    public static final int qihoo_button_pressed = 0x8400009e;
    public static final int qihoo_credit_binder_selected = 0x8400009f;
    public static final int qihoo_credit_bingder_unselected = 0x840000a0;
    public static final int qihoo_gray_button_normal = 0x840000a1;
    public static final int qihoo_gray_button_press = 0x840000a2;
    public static final int qihoo_inficon = 0x060000a3;
    public static final int qihoo_info = 0x040000a4;
    public static final int qihoo_listitem_bg = 0x840000a5;
    public static final int qihoo_listitem_bg_pressed_v = 0x840000a6;
    public static final int qihoo_listitem_bg_v = 0x840000a7;
    public static final int qihoo_loadingmotion = 0x040000a8;
    public static final int qihoo_pay_dialog_bg = 0x840000a9;
    public static final int qihoo_pay_success_bindphone_arrow = 0x040000aa;
    public static final int qihoo_pay_success_bindphone_bg = 0x840000ab;
    public static final int qihoo_pay_success_bindphone_icon = 0x040000ac;
    public static final int qihoo_pay_sucess = 0x040000ad;
    public static final int qihoo_popup_bg = 0x840000ae;
    public static final int qihoo_popup_title = 0x840000af;
    public static final int qihoo_pup_bg = 0x840000b0;
    public static final int qihoo_textbox = 0x840000b1;
    public static final int qihoo_xianpei = 0x040000b2;
    public static final int qihoo_zhifu_bg = 0x840000b3;
    public static final int quit_alert_close_btn = 0x040000b4;
    /**
     * ConfirmView's cancel button uses this pair the same way its confirm button uses go_bbs_btn:
     * normal first, then the press value for both remaining states.
     */
    public static final int quit_game_btn_normal = 0x840000b5;
    public static final int quit_game_btn_press = 0x840000b6;
    public static final int reg_logo = 0x040000b7;
    public static final int reg_title_back = 0x040000b8;
    public static final int reg_title_bg = 0x840000b9;
    public static final int right_s_bg = 0x840000ba;
    public static final int right_s_line = 0x840000bb;
    public static final int right_selected_bg = 0x840000bc;
    public static final int select_money_bg = 0x840000bd;
    public static final int select_money_title = 0x840000be;
    public static final int seperator_h = 0x040000bf;
    public static final int seperator_v = 0x040000c0;
    /**
     * The settings_ entries run from 0xc1 to 0xce; only settings_bg_left and settings_bg_right
     * carry top byte 0x84, and every normal/pressed pair carries 0x04.
     */
    public static final int settings_bbs_normal = 0x040000c1;
    public static final int settings_bbs_pressed = 0x040000c2;
    public static final int settings_bg_left = 0x840000c3;
    public static final int settings_bg_right = 0x840000c4;
    public static final int settings_bind_phone_normal = 0x040000c5;
    public static final int settings_bind_phone_pressed = 0x040000c6;
    public static final int settings_close_normal = 0x040000c7;
    public static final int settings_close_pressed = 0x040000c8;
    public static final int settings_hide_normal = 0x040000c9;
    public static final int settings_hide_pressed = 0x040000ca;
    public static final int settings_icon_normal = 0x040000cb;
    public static final int settings_icon_pressed = 0x040000cc;
    public static final int settings_service_normal = 0x040000cd;
    public static final int settings_service_pressed = 0x040000ce;
    public static final int single_choice_checked = 0x040000cf;
    public static final int single_choice_unchecked = 0x040000d0;
    public static final int suggest_name_list_bg = 0x840000d1;
    public static final int t_new = 0x840000d2;
    public static final int tab_bg_v = 0x840000d3;
    public static final int tab_left_normal = 0x840000d4;
    public static final int tab_left_pressed = 0x840000d5;
    public static final int tab_right_normal = 0x840000d6;
    public static final int tab_right_pressed = 0x840000d7;
    public static final int tab_zhong_normal = 0x840000d8;
    public static final int tab_zhong_pressed = 0x840000d9;
    public static final int tip_bg = 0x840000da;
    /**
     * title (0xdb) and title_bg (0xdc) are separate values; ConfirmView's 35-dip title bar uses
     * title_bg, not this one.
     */
    public static final int title = 0x840000db;
    public static final int title_bg = 0x840000dc;
    /**
     * The counter ends at 0xdd on this last entry, so the table holds 222 values, 0x00 through
     * 0xdd, with none skipped.
     */
    public static final int vertical_title_bg = 0x840000dd;
}
