package com.valrevo.shuiyusdk;

public final class R {
    private R() {}

    public static final class anim {
        public static final int sy_anim_bottom_in = 2130771968;
        public static final int sy_anim_top_out = 2130771969;
        public static final int umcsdk_anim_loading = 2130771970;

        private anim() {}
    }

    public static final class color {
        public static final int sy_color_black = 2130837504;
        public static final int sy_color_btn_enabled_true = 2130837505;
        public static final int sy_color_btn_enabled_true_a = 2130837506;
        public static final int sy_color_btn_enabled_true_b = 2130837507;
        public static final int sy_color_btn_text = 2130837508;
        public static final int sy_color_ed_bg = 2130837509;
        public static final int sy_color_ed_hint_text = 2130837510;
        public static final int sy_color_ed_line = 2130837511;
        public static final int sy_color_loading_bg = 2130837512;
        public static final int sy_color_orange = 2130837513;
        public static final int sy_color_red = 2130837514;
        public static final int sy_color_red_tip = 2130837515;
        public static final int sy_color_text = 2130837516;
        public static final int sy_color_theme = 2130837517;
        public static final int sy_color_theme_a = 2130837518;
        public static final int sy_color_theme_b = 2130837519;
        public static final int sy_color_title_text = 2130837520;
        public static final int sy_color_title_text_a = 2130837521;
        public static final int sy_color_title_text_b = 2130837522;
        public static final int sy_color_toast_bg = 2130837523;
        public static final int sy_color_white = 2130837524;
        public static final int sy_tab_textcolor = 2130837525;
        public static final int sy_tab_textcolor_b = 2130837526;
        public static final int sy_transparent = 2130837527;

        private color() {}
    }

    public static final class dimen {
        public static final int sy_btn_height_login = 2130903040;
        public static final int sy_layout_height_base = 2130903041;
        public static final int sy_layout_width_base = 2130903042;
        public static final int sy_layout_width_dialog = 2130903043;
        public static final int sy_text_size_10 = 2130903044;
        public static final int sy_text_size_12 = 2130903045;
        public static final int sy_text_size_14 = 2130903046;
        public static final int sy_text_size_15 = 2130903047;
        public static final int sy_text_size_16 = 2130903048;
        public static final int sy_text_size_18 = 2130903049;

        private dimen() {}
    }

    public static final class drawable {
        public static final int sy_account_arrow_down = 2130968577;
        public static final int sy_account_arrow_up = 2130968578;
        public static final int sy_auto_login_anim = 2130968579;
        public static final int sy_auto_login_anim_1 = 2130968580;
        public static final int sy_auto_login_anim_2 = 2130968581;
        public static final int sy_auto_login_anim_3 = 2130968582;
        public static final int sy_auto_login_anim_4 = 2130968583;
        public static final int sy_auto_login_anim_5 = 2130968584;
        public static final int sy_btn_broadcast = 2130968585;
        public static final int sy_btn_delete = 2130968586;
        public static final int sy_btn_delete_item = 2130968587;
        public static final int sy_btn_selector_code = 2130968588;
        public static final int sy_btn_selector_code_a = 2130968589;
        public static final int sy_btn_selector_code_b = 2130968590;
        public static final int sy_btn_selector_login = 2130968591;
        public static final int sy_btn_selector_login_a = 2130968592;
        public static final int sy_btn_selector_login_b = 2130968593;
        public static final int sy_check_no = 2130968594;
        public static final int sy_check_no_a = 2130968595;
        public static final int sy_check_no_b = 2130968596;
        public static final int sy_check_ok = 2130968597;
        public static final int sy_check_ok_a = 2130968598;
        public static final int sy_check_ok_b = 2130968599;
        public static final int sy_checkbox_selector = 2130968600;
        public static final int sy_checkbox_selector_a = 2130968601;
        public static final int sy_checkbox_selector_b = 2130968602;
        public static final int sy_coupon_bg = 2130968603;
        public static final int sy_coupon_item_bg = 2130968604;
        public static final int sy_coupon_sure_btn = 2130968605;
        public static final int sy_dialog_back = 2130968606;
        public static final int sy_dialog_back_a = 2130968607;
        public static final int sy_dialog_back_white = 2130968608;
        public static final int sy_dialog_close = 2130968609;
        public static final int sy_dialog_close_a = 2130968610;
        public static final int sy_dialog_close_white = 2130968611;
        public static final int sy_et_cursor_style = 2130968612;
        public static final int sy_eye_close = 2130968613;
        public static final int sy_eye_open = 2130968614;
        public static final int sy_float_view_logo = 2130968615;
        public static final int sy_float_view_logo_half_left = 2130968616;
        public static final int sy_float_view_logo_half_right = 2130968617;
        public static final int sy_icon_account_b = 2130968618;
        public static final int sy_icon_idcard = 2130968619;
        public static final int sy_icon_password_b = 2130968620;
        public static final int sy_icon_person = 2130968621;
        public static final int sy_icon_phone_b = 2130968622;
        public static final int sy_line_selector_tab = 2130968623;
        public static final int sy_loading = 2130968624;
        public static final int sy_realname_award_01 = 2130968625;
        public static final int sy_realname_award_02 = 2130968626;
        public static final int sy_red_packet_icon = 2130968627;
        public static final int sy_shape_bg_base = 2130968628;
        public static final int sy_shape_bg_ed = 2130968629;
        public static final int sy_shape_bg_title = 2130968630;
        public static final int sy_shape_bg_verify_award = 2130968631;
        public static final int sy_shape_ed_a = 2130968632;
        public static final int sy_shape_loading = 2130968633;
        public static final int sy_shape_marquee = 2130968634;
        public static final int sy_shape_toast_base = 2130968635;
        public static final int umcsdk_check_image = 2130968651;
        public static final int umcsdk_load_dot_white = 2130968652;
        public static final int umcsdk_login_btn_bg = 2130968653;
        public static final int umcsdk_mobile_logo = 2130968654;
        public static final int umcsdk_return_bg = 2130968655;
        public static final int umcsdk_shanyan_authbackground = 2130968656;
        public static final int umcsdk_shanyan_btn_normal = 2130968657;
        public static final int umcsdk_shanyan_btn_press = 2130968658;
        public static final int umcsdk_shanyan_loading_bg = 2130968659;
        public static final int umcsdk_shanyan_progress_anim = 2130968660;
        public static final int umcsdk_shanyan_progress_bar_states = 2130968661;
        public static final int umcsdk_uncheck_image = 2130968662;

        private drawable() {}
    }

    public static final class id {
        public static final int fragment_container = 2131034120;
        public static final int shanyan_view_authority_finish = 2131034121;
        public static final int shanyan_view_baseweb_webview = 2131034122;
        public static final int shanyan_view_bt_one_key_login = 2131034123;
        public static final int shanyan_view_identify_tv = 2131034124;
        public static final int shanyan_view_loading = 2131034125;
        public static final int shanyan_view_loading_parent = 2131034126;
        public static final int shanyan_view_log_image = 2131034127;
        public static final int shanyan_view_login_boby = 2131034128;
        public static final int shanyan_view_login_layout = 2131034129;
        public static final int shanyan_view_navigationbar_back = 2131034130;
        public static final int shanyan_view_navigationbar_back_root = 2131034131;
        public static final int shanyan_view_navigationbar_include = 2131034132;
        public static final int shanyan_view_navigationbar_title = 2131034133;
        public static final int shanyan_view_onkeylogin_loading = 2131034134;
        public static final int shanyan_view_privace_cancel = 2131034135;
        public static final int shanyan_view_privacy_checkbox = 2131034136;
        public static final int shanyan_view_privacy_checkbox_rootlayout = 2131034137;
        public static final int shanyan_view_privacy_ensure = 2131034138;
        public static final int shanyan_view_privacy_include = 2131034139;
        public static final int shanyan_view_privacy_layout = 2131034140;
        public static final int shanyan_view_privacy_text = 2131034141;
        public static final int shanyan_view_shanyan_navigationbar_root = 2131034142;
        public static final int shanyan_view_shanyan_privacy_rootlayout = 2131034143;
        public static final int shanyan_view_slogan = 2131034144;
        public static final int shanyan_view_tv_per_code = 2131034145;
        public static final int sy_account_login_fram = 2131034146;
        public static final int sy_btn_account_line = 2131034147;
        public static final int sy_btn_bind_sure = 2131034148;
        public static final int sy_btn_center = 2131034149;
        public static final int sy_btn_coupon_delete = 2131034150;
        public static final int sy_btn_coupon_receive = 2131034151;
        public static final int sy_btn_exit_cancel = 2131034152;
        public static final int sy_btn_exit_sure = 2131034153;
        public static final int sy_btn_get_identifying_code = 2131034154;
        public static final int sy_btn_login = 2131034155;
        public static final int sy_btn_neg = 2131034156;
        public static final int sy_btn_next = 2131034157;
        public static final int sy_btn_next_time = 2131034158;
        public static final int sy_btn_pos = 2131034159;
        public static final int sy_btn_red_packet_delete = 2131034160;
        public static final int sy_btn_register = 2131034161;
        public static final int sy_btn_submit = 2131034162;
        public static final int sy_btn_sure = 2131034163;
        public static final int sy_btn_tab_account = 2131034164;
        public static final int sy_btn_tab_phone = 2131034165;
        public static final int sy_button_left = 2131034166;
        public static final int sy_button_right = 2131034167;
        public static final int sy_cb_protocol_privacy = 2131034168;
        public static final int sy_cb_rss = 2131034169;
        public static final int sy_close_btn = 2131034170;
        public static final int sy_ed_account = 2131034171;
        public static final int sy_ed_identifying_code = 2131034172;
        public static final int sy_ed_password = 2131034173;
        public static final int sy_ed_phone = 2131034174;
        public static final int sy_ed_vefify_id = 2131034175;
        public static final int sy_ed_vefify_name = 2131034176;
        public static final int sy_iv_auto_login_pic = 2131034177;
        public static final int sy_iv_close = 2131034178;
        public static final int sy_iv_delete = 2131034179;
        public static final int sy_iv_eye = 2131034180;
        public static final int sy_iv_left = 2131034181;
        public static final int sy_iv_load_image = 2131034182;
        public static final int sy_iv_red_packet = 2131034183;
        public static final int sy_iv_right = 2131034184;
        public static final int sy_layout_list_btn = 2131034185;
        public static final int sy_layout_rss = 2131034186;
        public static final int sy_layout_tab_account = 2131034187;
        public static final int sy_layout_tab_phone = 2131034188;
        public static final int sy_line_tab_account = 2131034189;
        public static final int sy_line_tab_phone = 2131034190;
        public static final int sy_lv_coupon_listview = 2131034191;
        public static final int sy_marqueeView = 2131034192;
        public static final int sy_more_account_spinner = 2131034193;
        public static final int sy_permission_web = 2131034194;
        public static final int sy_phone_login_fram = 2131034195;
        public static final int sy_toast_tv_msg = 2131034196;
        public static final int sy_toast_tv_title = 2131034197;
        public static final int sy_top_iv_back = 2131034198;
        public static final int sy_top_iv_close = 2131034199;
        public static final int sy_top_tv_title = 2131034200;
        public static final int sy_tv_account_login = 2131034201;
        public static final int sy_tv_auto_login_timer = 2131034202;
        public static final int sy_tv_bind_tip = 2131034203;
        public static final int sy_tv_certification_tip = 2131034204;
        public static final int sy_tv_custom = 2131034205;
        public static final int sy_tv_exit_message = 2131034206;
        public static final int sy_tv_forget_password = 2131034207;
        public static final int sy_tv_left = 2131034208;
        public static final int sy_tv_load_tip = 2131034209;
        public static final int sy_tv_logind_time = 2131034210;
        public static final int sy_tv_msg = 2131034211;
        public static final int sy_tv_msg_01 = 2131034212;
        public static final int sy_tv_msg_02 = 2131034213;
        public static final int sy_tv_oneKeylogin = 2131034214;
        public static final int sy_tv_phone_login = 2131034215;
        public static final int sy_tv_price = 2131034216;
        public static final int sy_tv_privacy = 2131034217;
        public static final int sy_tv_protocol = 2131034218;
        public static final int sy_tv_register = 2131034219;
        public static final int sy_tv_right = 2131034220;
        public static final int sy_tv_role = 2131034221;
        public static final int sy_tv_submit = 2131034222;
        public static final int sy_tv_switch_account = 2131034223;
        public static final int sy_tv_title = 2131034224;
        public static final int sy_tv_username = 2131034225;
        public static final int sy_v_divider = 2131034226;
        public static final int sy_wv_custom_web = 2131034227;
        public static final int sy_wv_notice = 2131034228;
        public static final int sy_wv_pay_h5 = 2131034229;
        public static final int sy_wv_pay_web = 2131034230;
        public static final int sy_wv_protocol_web = 2131034231;
        public static final int sy_wv_usercenter = 2131034232;
        public static final int sy_wv_webview = 2131034233;

        private id() {}
    }

    public static final class layout {
        public static final int layout_shanyan_dialog_privacy = 2131099649;
        public static final int layout_shanyan_dialog_privacy_land = 2131099650;
        public static final int layout_shanyan_loading_item = 2131099651;
        public static final int layout_shanyan_login = 2131099652;
        public static final int layout_shanyan_navigationbar_item = 2131099653;
        public static final int layout_shanyan_privacy = 2131099654;
        public static final int layout_shanyan_privacy_item = 2131099655;
        public static final int sy_activity_h5_pay = 2131099656;
        public static final int sy_activity_layout = 2131099657;
        public static final int sy_activity_pay_web = 2131099658;
        public static final int sy_activity_permission = 2131099659;
        public static final int sy_activity_usercenter = 2131099660;
        public static final int sy_activity_webview = 2131099661;
        public static final int sy_cache_user_item = 2131099662;
        public static final int sy_dialog_alertdialog = 2131099663;
        public static final int sy_dialog_alertdialog_a = 2131099664;
        public static final int sy_dialog_alertdialog_b = 2131099665;
        public static final int sy_dialog_exit = 2131099666;
        public static final int sy_dialog_exit_a = 2131099667;
        public static final int sy_dialog_exit_b = 2131099668;
        public static final int sy_dialog_find_password = 2131099669;
        public static final int sy_dialog_find_password_a = 2131099670;
        public static final int sy_dialog_find_password_b = 2131099671;
        public static final int sy_dialog_loading = 2131099672;
        public static final int sy_dialog_permission = 2131099673;
        public static final int sy_fragment_auto_login = 2131099674;
        public static final int sy_fragment_bind_phone = 2131099675;
        public static final int sy_fragment_bind_phone_a = 2131099676;
        public static final int sy_fragment_bind_phone_b = 2131099677;
        public static final int sy_fragment_coupon = 2131099678;
        public static final int sy_fragment_custom = 2131099679;
        public static final int sy_fragment_custom_a = 2131099680;
        public static final int sy_fragment_custom_b = 2131099681;
        public static final int sy_fragment_login = 2131099682;
        public static final int sy_fragment_login_a = 2131099683;
        public static final int sy_fragment_login_b = 2131099684;
        public static final int sy_fragment_notice = 2131099685;
        public static final int sy_fragment_protocol = 2131099686;
        public static final int sy_fragment_protocol_a = 2131099687;
        public static final int sy_fragment_protocol_b = 2131099688;
        public static final int sy_fragment_realname_verify = 2131099689;
        public static final int sy_fragment_realname_verify_a = 2131099690;
        public static final int sy_fragment_realname_verify_b = 2131099691;
        public static final int sy_fragment_red_packet = 2131099692;
        public static final int sy_fragment_register = 2131099693;
        public static final int sy_fragment_register_a = 2131099694;
        public static final int sy_fragment_register_b = 2131099695;
        public static final int sy_fragment_reset_password = 2131099696;
        public static final int sy_fragment_reset_password_a = 2131099697;
        public static final int sy_fragment_reset_password_b = 2131099698;
        public static final int sy_item_coupon = 2131099699;
        public static final int sy_layout_maquee = 2131099700;
        public static final int sy_toast_base = 2131099701;

        private layout() {}
    }

    public static final class string {
        public static final int sy_agree_rss = 2131165184;
        public static final int sy_autologin_seconds = 2131165185;
        public static final int sy_autologin_switch_account = 2131165186;
        public static final int sy_autologin_timer = 2131165187;
        public static final int sy_autologin_username = 2131165188;
        public static final int sy_bind_cancel = 2131165189;
        public static final int sy_bind_input_phonrnumb = 2131165190;
        public static final int sy_bind_message = 2131165191;
        public static final int sy_bind_phone = 2131165192;
        public static final int sy_bind_sure = 2131165193;
        public static final int sy_common_back = 2131165194;
        public static final int sy_common_cancel = 2131165195;
        public static final int sy_common_sure = 2131165196;
        public static final int sy_common_tip = 2131165197;
        public static final int sy_contact_custom = 2131165198;
        public static final int sy_exit_realy_cancel = 2131165199;
        public static final int sy_exit_realy_exit = 2131165200;
        public static final int sy_exit_realy_sure = 2131165201;
        public static final int sy_input_digits = 2131165202;
        public static final int sy_input_digits_code = 2131165203;
        public static final int sy_login_account_login = 2131165204;
        public static final int sy_login_input_username = 2131165205;
        public static final int sy_login_input_userpsw = 2131165206;
        public static final int sy_login_loss_psw = 2131165207;
        public static final int sy_login_oneKey = 2131165208;
        public static final int sy_login_online_custom = 2131165209;
        public static final int sy_login_phonenumb_login = 2131165210;
        public static final int sy_login_register = 2131165211;
        public static final int sy_login_reset_input = 2131165212;
        public static final int sy_login_reset_next = 2131165213;
        public static final int sy_login_reset_psw = 2131165214;
        public static final int sy_login_reset_tis = 2131165215;
        public static final int sy_login_text = 2131165216;
        public static final int sy_new_input_userpsw = 2131165217;
        public static final int sy_notice_text = 2131165218;
        public static final int sy_phonelogin_again_get = 2131165219;
        public static final int sy_phonelogin_get_code_latter = 2131165220;
        public static final int sy_phonelogin_get_verificationcode = 2131165221;
        public static final int sy_phonelogin_input_phonrnumb = 2131165222;
        public static final int sy_phonelogin_input_verificationcode = 2131165223;
        public static final int sy_privacy_text = 2131165224;
        public static final int sy_privacy_title = 2131165225;
        public static final int sy_protocol_agree = 2131165226;
        public static final int sy_protocol_not_agree = 2131165227;
        public static final int sy_protocol_privacy = 2131165228;
        public static final int sy_protocol_text = 2131165229;
        public static final int sy_protocol_title = 2131165230;
        public static final int sy_read_agree = 2131165231;
        public static final int sy_real_name_award_01 = 2131165232;
        public static final int sy_real_name_award_02 = 2131165233;
        public static final int sy_real_name_award_tip = 2131165234;
        public static final int sy_real_name_input_id = 2131165235;
        public static final int sy_real_name_input_name = 2131165236;
        public static final int sy_real_name_message = 2131165237;
        public static final int sy_real_name_verify_submit = 2131165238;
        public static final int sy_real_name_verify_text = 2131165239;
        public static final int sy_register_input_username = 2131165240;
        public static final int sy_register_input_username_b = 2131165241;
        public static final int sy_register_input_userpsw = 2131165242;
        public static final int sy_register_input_userpsw_b = 2131165243;
        public static final int sy_register_text = 2131165244;
        public static final int sy_register_title = 2131165245;
        public static final int sy_subscription_rss = 2131165246;
        public static final int sy_toast_account_regist_lengthshort = 2131165247;
        public static final int sy_toast_bind_success = 2131165248;
        public static final int sy_toast_cancel = 2131165249;
        public static final int sy_toast_install = 2131165250;
        public static final int sy_toast_login_invalid = 2131165251;
        public static final int sy_toast_net_error = 2131165252;
        public static final int sy_toast_network_error = 2131165253;
        public static final int sy_toast_no_install_alipay = 2131165254;
        public static final int sy_toast_no_install_weixin = 2131165255;
        public static final int sy_toast_notice_protocol_privacy = 2131165256;
        public static final int sy_toast_onekey_login_failed = 2131165257;
        public static final int sy_toast_parsing_failed = 2131165258;
        public static final int sy_toast_pay_checking_order = 2131165259;
        public static final int sy_toast_pay_make_order = 2131165260;
        public static final int sy_toast_real_name_error_msg = 2131165261;
        public static final int sy_toast_register_not_support = 2131165262;
        public static final int sy_toast_register_notice_length_error = 2131165263;
        public static final int sy_toast_send_code_success = 2131165264;
        public static final int sy_toast_text_input_phonenumb = 2131165265;
        public static final int sy_toast_text_input_psw = 2131165266;
        public static final int sy_toast_text_input_username = 2131165267;
        public static final int sy_toast_text_input_verificationcode = 2131165268;
        public static final int sy_toast_text_not_init = 2131165269;
        public static final int sy_toast_text_not_login = 2131165270;
        public static final int sy_toast_welcome = 2131165271;

        private string() {}
    }

    public static final class style {
        public static final int sy_dialog_style = 2131230721;
        public static final int sy_dialog_style_fullscreen = 2131230722;
        public static final int sy_edit_style = 2131230723;
        public static final int sy_fullscreen_style = 2131230724;

        private style() {}
    }
}
