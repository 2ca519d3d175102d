package com.alibaba.security.rp;

public final class R {
    private R() {}

    public static final class color {
        public static final int
                common_province_background = 0x7F04003A;
        public static final int
                common_selection_item_bar = 0x7F04003B;
        public static final int
                common_text_light_dark_color = 0x7F04003C;
        public static final int
                common_white_button_pressed = 0x7F04003D;
        public static final int
                common_white_color = 0x7F04003E;
        public static final int
                gray_a30 = 0x7F040070;
        public static final int
                transparent = 0x7F0400F8;
        public static final int
                white = 0x7F0400FC;
        public static final int
                transparency_65 = 0x7F0400F7;
        public static final int
                detile_parent_normalbg = 0x7F040059;
        public static final int
                detile_parent_rp_upperbodybg = 0x7F04005A;

        private color() {}
    }

    public static final class dimen {
        public static final int
                common_margin_10 = 0x7F05004C;
        public static final int
                common_margin_12 = 0x7F05004D;
        public static final int
                common_margin_14 = 0x7F05004E;
        public static final int
                common_margin_15 = 0x7F05004F;
        public static final int
                common_margin_16 = 0x7F050050;
        public static final int
                common_margin_18 = 0x7F050051;
        public static final int
                common_margin_2 = 0x7F050052;
        public static final int
                common_margin_20 = 0x7F050053;
        public static final int
                common_margin_24 = 0x7F050054;
        public static final int
                common_margin_26 = 0x7F050055;
        public static final int
                common_margin_3 = 0x7F050056;
        public static final int
                common_margin_4 = 0x7F050057;
        public static final int
                common_margin_5 = 0x7F050058;
        public static final int
                common_margin_6 = 0x7F050059;
        public static final int
                common_margin_8 = 0x7F05005A;

        private dimen() {}
    }

    public static final class drawable {
        public static final int
                bg_btn_click = 0x7F060054;
        public static final int
                bg_rect_gray = 0x7F06005A;
        public static final int
                bg_rect_white = 0x7F06005B;
        public static final int
                btn_background = 0x7F06005C;
        public static final int
                rp_backcardpic = 0x7F0600B4;
        public static final int
                rp_frontcardpic = 0x7F0600B6;
        public static final int
                rp_hkpassport_bg = 0x7F0600B7;
        public static final int
                rp_passport_bg = 0x7F0600BA;
        public static final int
                rp_upperbodypic = 0x7F0600BB;
        public static final int
                rp_backward = 0x7F0600B5;
        public static final int
                rp_ic_switch_camera = 0x7F0600B8;
        public static final int
                rp_paizhao = 0x7F0600B9;

        private drawable() {}
    }

    public static final class id {
        public static final int
                bottom_layout = 0x7F070033;
        public static final int
                browser_fragment_layout = 0x7F070034;
        public static final int
                cancel_text = 0x7F07003C;
        public static final int
                card_box = 0x7F07003D;
        public static final int
                detile_parent = 0x7F07004D;
        public static final int
                iv_left = 0x7F070089;
        public static final int
                iv_left_parent = 0x7F07008A;
        public static final int
                iv_right_parent = 0x7F07008B;
        public static final int
                iv_right_rss = 0x7F07008C;
        public static final int
                iv_right_rss_parent = 0x7F07008D;
        public static final int
                iv_switch_camera = 0x7F07008E;
        public static final int
                left = 0x7F070092;
        public static final int
                my_surfaceView = 0x7F0700A8;
        public static final int
                next_button = 0x7F0700AA;
        public static final int
                picture = 0x7F0700B2;
        public static final int
                reget_button = 0x7F0700B9;
        public static final int
                right = 0x7F0700BA;
        public static final int
                rl_switch_camera_layout = 0x7F0700C0;
        public static final int
                rp_preview_layout = 0x7F0700C1;
        public static final int
                rp_take_photo_layout = 0x7F0700C2;
        public static final int
                status_bar = 0x7F0700DF;
        public static final int
                take_modle_parent = 0x7F0700E4;
        public static final int
                take_photo = 0x7F0700E5;
        public static final int
                take_photo_background_img = 0x7F0700E6;
        public static final int
                topBar = 0x7F0700F0;
        public static final int
                topbar_line = 0x7F0700F3;
        public static final int
                touch_auto_view = 0x7F0700F4;
        public static final int
                tv_card_tips = 0x7F0700F5;
        public static final int
                tv_close_examples = 0x7F0700F6;
        public static final int
                tv_left_back = 0x7F0700FC;
        public static final int
                tv_right = 0x7F0700FD;
        public static final int
                tv_right_parent = 0x7F0700FE;
        public static final int
                tv_right_search_parent = 0x7F0700FF;
        public static final int
                tv_switch_gesture = 0x7F070100;
        public static final int
                tv_take_photo_hint = 0x7F070101;
        public static final int
                tv_title = 0x7F070102;

        private id() {}
    }

    public static final class layout {
        public static final int
                activity_rp_preview_photo = 0x7F090020;
        public static final int
                activity_rp_take_photo = 0x7F090021;
        public static final int
                activity_rph5 = 0x7F090022;
        public static final int
                top_bar = 0x7F090045;

        private layout() {}
    }

    public static final class string {
        public static final int
                app_name = 0x7F0C001F;
        public static final int
                cancel = 0x7F0C0020;
        public static final int
                fail_liveness_exception = 0x7F0C0074;
        public static final int
                fail_liveness_failed = 0x7F0C0075;
        public static final int
                fail_liveness_limited = 0x7F0C0076;
        public static final int
                fail_upload_error_msg = 0x7F0C0077;
        public static final int
                gesture_tips_hint = 0x7F0C0078;
        public static final int
                gesture_tips_title = 0x7F0C0079;
        public static final int
                hk_id_tips_hint = 0x7F0C007A;
        public static final int
                hk_id_tips_title = 0x7F0C007B;
        public static final int
                identity_back_title = 0x7F0C007C;
        public static final int
                identity_front_title = 0x7F0C007D;
        public static final int
                identity_hint = 0x7F0C007E;
        public static final int
                liveness_success = 0x7F0C008A;
        public static final int
                load_gesture_img_faild = 0x7F0C008B;

        public static final int
                close_gesture = 0x7F0C0021;
        public static final int
                open_gesture = 0x7F0C008D;
        public static final int
                passport_tips_hint = 0x7F0C008E;
        public static final int
                passport_tips_title = 0x7F0C008F;
        public static final int
                switch_gesture = 0x7F0C0092;
        public static final int
                switch_gesture_hint = 0x7F0C0093;
        public static final int
                taiwan_id_tips_hint = 0x7F0C0094;
        public static final int
                taiwan_id_tips_title = 0x7F0C0095;
        public static final int
                title_rp_h5 = 0x7F0C0096;
        public static final int
                title_rp_preview_photo = 0x7F0C0097;
        public static final int
                upper_body_tips_hint = 0x7F0C0098;
        public static final int
                upper_body_tips_title = 0x7F0C0099;

        private string() {}
    }
}
