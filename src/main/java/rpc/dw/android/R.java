package rpc.dw.android;

public final class R {
    private R(){

    }


    public static final class color {

        public static int launcher_background = 2131099878;
        public static int splash_background = 2131100549;

        private color(){

        }

    }

    public static final class drawable {

        public static int color_menu_control_textview = 2131230915;
        public static int game_cover_1 = 2131230935;
        public static int game_cover_2 = 2131230936;
        public static int game_cover_3 = 2131230937;
        public static int game_cover_4 = 2131230938;
        public static int game_cover_5 = 2131230939;
        public static int game_cover_6 = 2131230940;
        public static int game_cover_7 = 2131230941;
        public static int game_cover_8 = 2131230942;
        public static int game_icon_1 = 2131230956;
        public static int game_icon_2 = 2131230957;
        public static int game_icon_3 = 2131230958;
        public static int game_icon_4 = 2131230959;
        public static int game_icon_5 = 2131230960;
        public static int game_icon_6 = 2131230961;
        public static int game_icon_7 = 2131230962;
        public static int game_icon_8 = 2131230963;
        public static int game_icon_hint_menu_view = 2131230970;
        public static int game_icon_normal_screen_while_border_shape = 2131230973;
        public static int game_icon_select_screen_while_border_shape = 2131230982;
        public static int game_icon_show_menu_view = 2131230989;
        public static int game_icon_shrink_expand = 2131230991;
        public static int game_icon_shrink_fold = 2131230992;
        public static int game_menu_control_mouse_lmd_bar = 2131231026;
        public static int game_menu_mouse_click_selected_small = 2131231028;
        public static int game_menu_rectangle_enable = 2131231033;
        public static int game_menu_rectangle_selected = 2131231034;
        public static int game_menu_rectangle_unable = 2131231035;
        public static int game_menu_setting_enable = 2131231037;
        public static int game_menu_setting_selected = 2131231038;
        public static int game_menu_setting_unable = 2131231039;
        public static int game_setting_dialog_game_pad_control_item_bg = 2131231081;
        public static int game_setting_dialog_game_pad_control_item_bg_white = 2131231082;
        public static int game_setting_dialog_right_side_item_bg = 2131231089;
        public static int game_status_menu_bar_expand_bg = 2131231096;
        public static int game_switch_gray_thumb = 2131231098;
        public static int game_switch_gray_track = 2131231099;
        public static int game_switch_green_thumb = 2131231100;
        public static int game_switch_green_track = 2131231101;
        public static int hamster_game_close_button_bg = 2131231130;
        public static int hamster_game_close_icon = 2131231131;
        public static int hamster_game_controls_icon = 2131231132;
        public static int hamster_game_exit_icon = 2131231133;
        public static int hamster_game_keyboard_icon = 2131231134;
        public static int hamster_game_modifier_icon = 2131231135;
        public static int hamster_game_nav_button = 2131231136;
        public static int hamster_game_nav_icon = 2131231137;
        public static int hamster_game_nav_item_bg = 2131231138;
        public static int hamster_game_settings_accent = 2131231139;
        public static int hamster_game_settings_content = 2131231140;
        public static int hamster_game_settings_header = 2131231141;
        public static int hamster_game_settings_icon = 2131231142;
        public static int hamster_game_settings_panel = 2131231143;
        public static int hamster_game_settings_sidebar = 2131231144;
        public static int hamster_game_switch_thumb = 2131231145;
        public static int hamster_game_switch_thumb_off = 2131231146;
        public static int hamster_game_switch_thumb_on = 2131231147;
        public static int hamster_game_switch_track = 2131231148;
        public static int hamster_game_switch_track_off = 2131231149;
        public static int hamster_game_switch_track_on = 2131231150;
        public static int hamster_loading_panel = 2131231151;
        public static int hamster_loading_scrim = 2131231152;
        public static int hamster_loading_thumb = 2131231153;
        public static int hamster_loading_track = 2131231154;
        public static int hamster_premium_badge = 2131231155;
        public static int hamster_premium_button = 2131231156;
        public static int hamster_premium_panel = 2131231157;
        public static int hamster_queue_badge = 2131231158;
        public static int hamster_queue_card = 2131231159;
        public static int ic_launcher = 2131231271;
        public static int ic_launcher_background = 2131231272;
        public static int ic_launcher_foreground = 2131231273;
        public static int launch_screen = 2131231298;
        public static int splash_brand = 2131231380;
        public static int splash_branding = 2131231381;
        public static int splash_icon_rounded = 2131231382;
        public static int splash_logo = 2131231383;

        private drawable(){

        }

    }

    public static final class id {

        public static int ad_collect = 2131296329;
        public static int ad_desc = 2131296330;
        public static int ad_image = 2131296331;
        public static int ad_name = 2131296332;
        public static int bluRay = 2131296360;
        public static int check_out_screen_style = 2131296391;
        public static int contentTitle = 2131296413;
        public static int downloadPage = 2131296450;
        public static int exit_game = 2131296478;
        public static int feedback = 2131296482;
        public static int fluent = 2131296499;
        public static int gameLoading = 2131296503;
        public static int gameLoadingBackground = 2131296504;
        public static int game_pad_state_icon = 2131296513;
        public static int game_pad_state_value = 2131296514;
        public static int game_switch = 2131296517;
        public static int gifImage = 2131296521;
        public static int groupNumber = 2131296526;
        public static int hamster_display_mode_label = 2131296530;
        public static int hamster_display_mode_row = 2131296531;
        public static int hamster_quality_hint = 2131296532;
        public static int hamster_quality_label = 2131296533;
        public static int hamster_setting_divider = 2131296534;
        public static int hint_buttons = 2131296542;
        public static int input_keyboard = 2131296558;
        public static int itemOptionName = 2131296565;
        public static int iv_cancel_queue = 2131296569;
        public static int iv_loading_normal = 2131296603;
        public static int iv_loading_speed = 2131296604;
        public static int iv_premium = 2131296613;
        public static int layout = 2131296627;
        public static int ll_game_editor = 2131296640;
        public static int loadingLayoutView = 2131296655;
        public static int loadingPressSize = 2131296656;
        public static int loadingStatusDetail = 2131296657;
        public static int loading_ad = 2131296658;
        public static int menu_settings = 2131296684;
        public static int rl_menu_setting_tilte = 2131296820;
        public static int rl_right_content = 2131296824;
        public static int rv_left_menu = 2131296834;
        public static int screen_type_resize = 2131296846;
        public static int screen_type_resizeaspect = 2131296847;
        public static int screen_type_resizefill = 2131296848;
        public static int setting_close = 2131296871;
        public static int share = 2131296877;
        public static int sharpness_fluency = 2131296878;
        public static int show_status_view = 2131296883;
        public static int shrink_all_view = 2131296884;
        public static int status_menu_view = 2131296911;
        public static int supDefinition = 2131296917;
        public static int tv_exit_game = 2131296992;
        public static int tv_get_premium = 2131297009;
        public static int tv_queue_movement = 2131297143;
        public static int tv_queue_position = 2131297144;
        public static int tv_wait_time = 2131297154;
        public static int tv_wait_time_text = 2131297155;
        public static int user_id = 2131297163;
        public static int versionNameText = 2131297164;

        private id(){

        }

    }

    public static final class layout {

        public static int dialog_normal_queue = 2131492910;
        public static int dialog_speed_queue = 2131492911;
        public static int game_loading_dialog = 2131492930;
        public static int game_setting_button = 2131492944;
        public static int game_setting_switch_button = 2131492952;
        public static int game_status_bar_dialog_item = 2131492953;
        public static int game_status_menu_bar_frame_view = 2131492956;
        public static int game_status_menu_bar_setting_view = 2131492957;
        public static int game_status_menu_bar_view = 2131492958;

        private layout(){

        }

    }

    public static final class mipmap {

        public static int ic_launcher = 2131623954;
        public static int ic_launcher_round = 2131623955;

        private mipmap(){

        }

    }

    public static final class string {

        public static int app_name = 2131755054;
        public static int hamster_close = 2131755360;
        public static int hamster_game_menu = 2131755361;
        public static int hamster_game_quality_hint = 2131755362;
        public static int hamster_game_settings_title = 2131755363;
        public static int netease_quick_login_business_id = 2131755641;
        public static int qq_app_id = 2131755654;
        public static int qq_scheme = 2131755655;
        public static int umcsdk_clause = 2131755692;
        public static int wechat_app_id = 2131755737;

        private string(){

        }

    }

    public static final class style {

        public static int Theme_HamsterCloudPC = 2131821106;
        public static int Theme_HamsterCloudPC_Starting = 2131821107;

        private style(){

        }

    }

    public static final class xml {

        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int network_security_config = 2131951619;
        public static int update_file_paths = 2131951620;

        private xml(){

        }

    }

}
