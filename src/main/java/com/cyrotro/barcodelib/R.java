package com.cyrotro.barcodelib;

public final class R {

    public static final class attr {
        public static final int qr_scan_tips = 2130772001;
    }

    public static final class color {
        public static final int black = 2131099652;
        public static final int blue = 2131099671;
        public static final int green = 2131099672;
        public static final int light = 2131099668;
        public static final int navpage = 2131099695;
        public static final int possible_result_points = 2131099694;
        public static final int reading_backgound = 2131099679;
        public static final int reading_button = 2131099681;
        public static final int reading_dj = 2131099677;
        public static final int reading_edittext = 2131099680;
        public static final int reading_fzys = 2131099678;
        public static final int reading_rj_all = 2131099696;
        public static final int reading_zhuse = 2131099676;
        public static final int reading_zt_ckqw = 2131099689;
        public static final int reading_zt_fuzhu = 2131099684;
        public static final int reading_zt_fxb = 2131099688;
        public static final int reading_zt_green = 2131099685;
        public static final int reading_zt_orange = 2131099687;
        public static final int reading_zt_yellow = 2131099686;
        public static final int reading_zt_zhengwen = 2131099683;
        public static final int reading_zt_zhuse = 2131099682;
        public static final int red = 2131099674;
        public static final int red_delete = 2131099675;
        public static final int result_view = 2131099691;
        public static final int transparent = 2131099669;
        public static final int transparent_feedback = 2131099670;
        public static final int viewfinder_frame = 2131099692;
        public static final int viewfinder_laser = 2131099693;
        public static final int viewfinder_mask = 2131099690;
        public static final int white = 2131099651;
        public static final int yellow = 2131099673;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837539;
    }

    public static final class id {
        public static final int LinearLayout1 = 2131362017;
        public static final int auto_focus = 2131361792;
        public static final int btn_cancel_scan = 2131362018;
        public static final int cb_flash_light = 2131362039;
        public static final int decode = 2131361793;
        public static final int decode_failed = 2131361794;
        public static final int decode_succeeded = 2131361795;
        public static final int encode_failed = 2131361796;
        public static final int encode_succeeded = 2131361797;
        public static final int launch_product_query = 2131361798;
        public static final int preview_view = 2131362015;
        public static final int quit = 2131361799;
        public static final int restart_preview = 2131361800;
        public static final int return_scan_result = 2131361801;
        public static final int search_book_contents_failed = 2131361802;
        public static final int search_book_contents_succeeded = 2131361803;
        public static final int tv_scan_title = 2131362019;
        public static final int viewfinder_view = 2131362016;
    }

    public static final class layout {
        public static final int activty_capture = 2130903066;
    }

    public static final class raw {
        public static final int beep = 2131034112;
    }

    public static final class string {
        public static final int app_name = 2131230720;
        public static final int scan_text = 2131230749;
    }

    public static final class styleable {
        public static final int QRCodeView_qr_scan_tips = 0;
        public static final int[] QRCodeView = {R.attr.qr_scan_tips};
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
    }
}
