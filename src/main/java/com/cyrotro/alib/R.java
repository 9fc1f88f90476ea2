package com.cyrotro.alib;

public final class R {

    public static final class anim {
        public static final int lib_slide_in = 2130968576;
        public static final int lib_slide_out = 2130968577;
    }

    public static final class attr {
        public static final int bgColor = 2130771995;
        public static final int bg_indicator = 2130771979;
        public static final int bg_selector = 2130771978;
        public static final int border_color = 2130771977;
        public static final int border_width = 2130771976;
        public static final int clip_image_bg_color = 2130771983;
        public static final int clip_image_border_color = 2130771981;
        public static final int clip_image_border_width = 2130771982;
        public static final int clip_image_show_border = 2130771984;
        public static final int clip_image_style = 2130771985;
        public static final int deviderBgColor = 2130771986;
        public static final int deviderColor = 2130771987;
        public static final int loading_color = 2130771991;
        public static final int loading_point_count = 2130771993;
        public static final int loading_show_text = 2130771990;
        public static final int loading_size = 2130771992;
        public static final int loading_style = 2130771994;
        public static final int loading_text_color = 2130771989;
        public static final int menu_text_color = 2130771980;
        public static final int percent = 2130771998;
        public static final int pieColor = 2130771996;
        public static final int pieStyle = 2130772000;
        public static final int riv_border_color = 2130771970;
        public static final int riv_border_width = 2130771969;
        public static final int riv_corner_radius = 2130771968;
        public static final int riv_mutate_background = 2130771971;
        public static final int riv_oval = 2130771972;
        public static final int riv_tile_mode = 2130771973;
        public static final int riv_tile_mode_x = 2130771974;
        public static final int riv_tile_mode_y = 2130771975;
        public static final int showDash = 2130771988;
        public static final int showText = 2130771999;
        public static final int textColor = 2130771997;
    }

    public static final class color {
        public static final int bg_default = 2131099649;
        public static final int bg_default_header = 2131099648;
        public static final int bg_divider = 2131099657;
        public static final int bg_gray = 2131099656;
        public static final int black = 2131099652;
        public static final int black_transparent = 2131099654;
        public static final int default_text_color = 2131099655;
        public static final int lib_selector_color_button_orange = 2131099723;
        public static final int lib_selector_color_button_text = 2131099724;
        public static final int orange = 2131099653;
        public static final int text_color_black = 2131099659;
        public static final int text_color_blue_light = 2131099663;
        public static final int text_color_friend_name = 2131099664;
        public static final int text_color_friend_signature = 2131099665;
        public static final int text_color_friend_signature_btn = 2131099666;
        public static final int text_color_gray = 2131099660;
        public static final int text_color_gray_dark = 2131099661;
        public static final int text_color_orange = 2131099662;
        public static final int text_color_white = 2131099658;
        public static final int translucent = 2131099650;
        public static final int white = 2131099651;
        public static final int wheel_line_border = 2131099667;
    }

    public static final class dimen {
        public static final int activity_datail_image = 2131165222;
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_main_tab_text_margin_bottom = 2131165214;
        public static final int activity_main_tab_text_margin_top = 2131165213;
        public static final int activity_main_tab_textsize = 2131165212;
        public static final int activity_vertical_margin = 2131165185;
        public static final int head_icon_width_and_height = 2131165220;
        public static final int head_icon_width_and_height_indetail = 2131165221;
        public static final int header_footer_left_right_padding = 2131165218;
        public static final int header_footer_top_bottom_padding = 2131165219;
        public static final int height_1px = 2131165210;
        public static final int height_product_detail_info = 2131165206;
        public static final int height_search_bar = 2131165211;
        public static final int indicator_corner_radius = 2131165216;
        public static final int indicator_internal_padding = 2131165217;
        public static final int indicator_right_padding = 2131165215;
        public static final int margin_10dp = 2131165187;
        public static final int margin_20dp = 2131165186;
        public static final int margin_5dp = 2131165188;
        public static final int padding_minnest = 2131165190;
        public static final int padding_normal = 2131165189;
        public static final int size_bg_title_height = 2131165200;
        public static final int size_friend_list_action_btn_height = 2131165208;
        public static final int size_friend_list_action_btn_width = 2131165207;
        public static final int size_height_btn_normal = 2131165198;
        public static final int size_height_content_bar = 2131165196;
        public static final int size_height_content_bar_higher = 2131165197;
        public static final int size_height_header = 2131165195;
        public static final int size_new_friend_tips = 2131165209;
        public static final int size_pic_area = 2131165199;
        public static final int size_pic_user_logo = 2131165201;
        public static final int size_product_item = 2131165204;
        public static final int size_share_btn = 2131165205;
        public static final int size_upload_btn = 2131165202;
        public static final int size_upload_cion = 2131165203;
        public static final int text_size_big = 2131165193;
        public static final int text_size_bigger = 2131165194;
        public static final int text_size_noraml = 2131165191;
        public static final int text_size_small = 2131165192;
    }

    public static final class drawable {
        public static final int lib_bg_dialog_selector = 2130837597;
        public static final int lib_btn_album = 2130837598;
        public static final int lib_btn_album_focus = 2130837599;
        public static final int lib_btn_cam = 2130837600;
        public static final int lib_btn_cam_focus = 2130837601;
        public static final int lib_default_user = 2130837602;
        public static final int lib_icon_pass = 2130837603;
        public static final int lib_pictures_no = 2130837604;
        public static final int lib_selector_btn_album = 2130837605;
        public static final int lib_selector_btn_bg_white_bl_radius = 2130837606;
        public static final int lib_selector_btn_bg_white_br_radius = 2130837607;
        public static final int lib_selector_btn_cam = 2130837608;
        public static final int lib_selector_btn_gray_dark = 2130837609;
        public static final int lib_selector_scroll_menu = 2130837610;
        public static final int lib_wheel_bg = 2130837611;
        public static final int lib_wheel_val = 2130837612;
        public static final int lib_banner_dot_blur = 2130837595;
        public static final int lib_banner_dot_focus = 2130837596;
    }

    public static final class id {
        public static final int FILL = 2131361813;
        public static final int LinearLayout1 = 2131362017;
        public static final int STROKE = 2131361814;
        public static final int action_settings = 2131362134;
        public static final int ad_rl = 2131362115;
        public static final int adv_pager = 2131362116;
        public static final int bannerView = 2131362090;
        public static final int btn_cancle = 2131362106;
        public static final int btn_myinfo_cancel = 2131362099;
        public static final int btn_myinfo_sure = 2131362100;
        public static final int btn_ok = 2131361843;
        public static final int btn_select_from_album = 2131362108;
        public static final int btn_select_from_cam = 2131362107;
        public static final int circle = 2131361810;
        public static final int clamp = 2131361807;
        public static final int horizontal = 2131361812;
        public static final int horizontalScrollView = 2131362112;
        public static final int id_list_dir = 2131362109;
        public static final int img_menu_indicator = 2131362114;
        public static final int ll_pop_msg_body = 2131362104;
        public static final int ly_myinfo_changebirth = 2131362091;
        public static final int ly_myinfo_changebirth_child = 2131362092;
        public static final int mirror = 2131361808;
        public static final int pb_loading = 2131362110;
        public static final int radioGroup = 2131362113;
        public static final int repeat = 2131361809;
        public static final int square = 2131361811;
        public static final int tempValue = 2131362101;
        public static final int tempValueU = 2131362102;
        public static final int tv_pop_loading_tips = 2131362111;
        public static final int tv_pop_msg = 2131362105;
        public static final int tv_pop_title = 2131362103;
        public static final int tv_share_title = 2131362093;
        public static final int viewGroup = 2131362117;
        public static final int wv_birth_day = 2131362096;
        public static final int wv_birth_hours = 2131362097;
        public static final int wv_birth_month = 2131362095;
        public static final int wv_birth_second = 2131362098;
        public static final int wv_birth_year = 2131362094;
    }

    public static final class layout {
        public static final int lib_activity_main = 2130903078;
        public static final int lib_dialog_date_picker = 2130903079;
        public static final int lib_item_date_picker = 2130903080;
        public static final int lib_pop_common_window = 2130903081;
        public static final int lib_pop_common_window_confirm = 2130903082;
        public static final int lib_pop_common_window_warning = 2130903083;
        public static final int lib_pop_img_from_select_window = 2130903084;
        public static final int lib_pop_pic_dir_list = 2130903085;
        public static final int lib_pop_progress = 2130903086;
        public static final int lib_view_horizontal_scroll_menu = 2130903087;
        public static final int lib_view_image_banner = 2130903088;
    }

    public static final class menu {
        public static final int main = 2131427328;
    }

    public static final class string {
        public static final int app_name = 2131230720;
        public static final int action_settings = 2131230721;
        public static final int hello_world = 2131230722;
        public static final int label_add_friend = 2131230723;
        public static final int label_friend_search_list = 2131230724;
        public static final int label_friend_accept_list = 2131230725;
        public static final int label_charge = 2131230726;
        public static final int label_balance = 2131230727;
        public static final int label_select_charge_amount = 2131230728;
        public static final int label_select_pay_type = 2131230729;
        public static final int label_regist = 2131230730;
        public static final int label_login = 2131230731;
        public static final int label_loading = 2131230732;
        public static final int label_delete = 2131230733;
        public static final int label_publish = 2131230734;
        public static final int label_search = 2131230735;
        public static final int label_add = 2131230736;
        public static final int label_accept = 2131230737;
        public static final int label_accepted = 2131230738;
        public static final int label_save = 2131230739;
        public static final int label_ok = 2131230740;
        public static final int label_cancle = 2131230741;
        public static final int pull_to_refresh = 2131230742;
        public static final int release_to_refresh = 2131230743;
        public static final int refreshing = 2131230744;
        public static final int not_updated_yet = 2131230745;
        public static final int updated_at = 2131230746;
        public static final int updated_just_now = 2131230747;
        public static final int time_error = 2131230748;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int MMListItem = 2131296258;
        public static final int MMFriendListItem = 2131296259;
        public static final int MMListCatalog = 2131296260;
        public static final int ChoicePreferenceButton = 2131296261;
        public static final int MMFontTitleInList = 2131296262;
        public static final int MMFontTipInList = 2131296263;
        public static final int anim_popup_dir = 2131296264;
        public static final int loading_dialog = 2131296265;
        public static final int ShareDialog = 2131296266;
    }

    public static final class styleable {
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int[] CircleImageView = {R.attr.border_width, R.attr.border_color};
        public static final int ClipImageView_clip_image_bg_color = 2;
        public static final int ClipImageView_clip_image_border_color = 0;
        public static final int ClipImageView_clip_image_border_width = 1;
        public static final int ClipImageView_clip_image_show_border = 3;
        public static final int ClipImageView_clip_image_style = 4;
        public static final int[] ClipImageView = {R.attr.clip_image_border_color, R.attr.clip_image_border_width, R.attr.clip_image_bg_color, R.attr.clip_image_show_border, R.attr.clip_image_style};
        public static final int DeviderView_deviderBgColor = 0;
        public static final int DeviderView_deviderColor = 1;
        public static final int DeviderView_showDash = 2; // 显示虚线
        public static final int[] DeviderView = {R.attr.deviderBgColor, R.attr.deviderColor, R.attr.showDash};
        public static final int LoadingView_loading_color = 2;
        public static final int LoadingView_loading_point_count = 4;
        public static final int LoadingView_loading_show_text = 1;
        public static final int LoadingView_loading_size = 3;
        public static final int LoadingView_loading_style = 5;
        public static final int LoadingView_loading_text_color = 0;
        public static final int[] LoadingView = {R.attr.loading_text_color, R.attr.loading_show_text, R.attr.loading_color, R.attr.loading_size, R.attr.loading_point_count, R.attr.loading_style};
        public static final int PercentPieView_bgColor = 0;
        public static final int PercentPieView_percent = 3;
        public static final int PercentPieView_pieColor = 1;
        public static final int PercentPieView_pieStyle = 5;
        public static final int PercentPieView_showText = 4;
        public static final int PercentPieView_textColor = 2;
        public static final int[] PercentPieView = {R.attr.bgColor, R.attr.pieColor, R.attr.textColor, R.attr.percent, R.attr.showText, R.attr.pieStyle};
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_riv_border_color = 3;
        public static final int RoundedImageView_riv_border_width = 2;
        public static final int RoundedImageView_riv_corner_radius = 1;
        public static final int RoundedImageView_riv_mutate_background = 4;
        public static final int RoundedImageView_riv_oval = 5;
        public static final int RoundedImageView_riv_tile_mode = 6;
        public static final int RoundedImageView_riv_tile_mode_x = 7;
        public static final int RoundedImageView_riv_tile_mode_y = 8;
        public static final int[] RoundedImageView = {16843037, R.attr.riv_corner_radius, R.attr.riv_border_width, R.attr.riv_border_color, R.attr.riv_mutate_background, R.attr.riv_oval, R.attr.riv_tile_mode, R.attr.riv_tile_mode_x, R.attr.riv_tile_mode_y};
        public static final int ScrollMenu_bg_indicator = 1;
        public static final int ScrollMenu_bg_selector = 0;
        public static final int ScrollMenu_menu_text_color = 2;
        public static final int[] ScrollMenu = {R.attr.bg_selector, R.attr.bg_indicator, R.attr.menu_text_color};
    }
}
