package com.meltavex.mobile.rmsdk;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int renren_action_bt_selected=0x7f020000;
        public static int renren_action_bt_unselected=0x7f020001;
        public static int renren_action_btn=0x7f020002;
        public static int renren_login_background=0x7f020003;
        public static int renren_logo_land=0x7f020004;
        public static int renren_registe_tips=0x7f020005;
        public static int renren_social_plugin_share_arrow=0x7f020006;
        public static int renren_social_plugin_share_loading=0x7f020007;
        public static int renren_topbar=0x7f020008;
    }
    public static final class string {
        public static int renren_cant_detect_network_error=0x7f030003;
        public static int renren_function_sms_not_support=0x7f03000c;
        public static int renren_load_hud_string=0x7f030007;
        public static int renren_login_account_chooser_title=0x7f030002;
        public static int renren_login_logging=0x7f03000d;
        public static int renren_login_login=0x7f030000;
        public static int renren_login_use_another_account=0x7f030001;
        public static int renren_network_checked_retry=0x7f030004;
        public static int renren_network_connection_error=0x7f03000e;
        public static int renren_network_error_close=0x7f030005;
        public static int renren_network_server_error=0x7f030006;
        public static int renren_register_sent_sms_button_title=0x7f03000b;
        public static int renren_register_tip_str_with_sim=0x7f030009;
        public static int renren_register_tip_str_without_sim=0x7f030008;
        public static int renren_send_reg_sms_cancal_button_title=0x7f03000a;
    }
}
