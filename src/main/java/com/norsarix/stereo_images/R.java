package com.norsarix.stereo_images;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 2131034145;
        public static final int brown = 2131034152;
        public static final int colorAccent = 2131034163;
        public static final int colorPrimary = 2131034164;
        public static final int colorPrimaryDark = 2131034165;
        public static final int colorPrimaryLight = 2131034166;
        public static final int dark_blue = 2131034178;
        public static final int gray = 2131034235;
        public static final int green = 2131034236;
        public static final int light_gray = 2131034239;
        public static final int light_green = 2131034240;
        public static final int medium_gray = 2131034706;
        public static final int medium_green = 2131034707;
        public static final int orange = 2131034765;
        public static final int purple_200 = 2131034774;
        public static final int purple_500 = 2131034775;
        public static final int purple_700 = 2131034776;
        public static final int quantum_black_secondary_text = 2131034777;
        public static final int quantum_black_text = 2131034778;
        public static final int red = 2131034779;
        public static final int teal_200 = 2131034793;
        public static final int teal_700 = 2131034794;
        public static final int transparent = 2131034797;
        public static final int transparent_white = 2131034798;
        public static final int white = 2131034799;
        private color() {}
    }

    public static final class drawable {
        public static final int bg = 2131165307;
        public static final int favorite_border_white_24dp = 2131165344;
        public static final int favorite_white_24dp = 2131165345;
        public static final int filter_list_white_24dp = 2131165346;
        public static final int handyman_white_24dp = 2131165349;
        public static final int ic_baseline_delete_24 = 2131165351;
        public static final int ic_baseline_home_24 = 2131165352;
        public static final int ic_baseline_more_vert_24 = 2131165353;
        public static final int ic_baseline_search_24 = 2131165354;
        public static final int ic_baseline_settings_24 = 2131165355;
        public static final int ic_baseline_share_24 = 2131165356;
        public static final int ic_no_data_for_ico = 2131165368;
        public static final int image_white_24dp = 2131165370;
        public static final int info_outline_white_24dp = 2131165371;
        public static final int video_library_white_24dp = 2131165449;
        public static final int view_in_ar_white_24dp = 2131165450;
        private drawable() {}
    }

    public static final class id {
        public static final int action_delete = 2131230777;
        public static final int action_favorite = 2131230779;
        public static final int action_favorites = 2131230780;
        public static final int action_filter = 2131230781;
        public static final int action_generate = 2131230782;
        public static final int action_help = 2131230783;
        public static final int action_images = 2131230785;
        public static final int action_share = 2131230791;
        public static final int ad_advertiser = 2131230795;
        public static final int ad_app_icon = 2131230796;
        public static final int ad_body = 2131230797;
        public static final int ad_call_to_action = 2131230798;
        public static final int ad_headline = 2131230799;
        public static final int ad_media = 2131230800;
        public static final int ad_stars = 2131230802;
        public static final int ad_view = 2131230803;
        public static final int banner_ad_view = 2131230827;
        public static final int bottom_navigation = 2131230838;
        public static final int btn_generate = 2131230845;
        public static final int card_icon = 2131230849;
        public static final int card_nav_avatar = 2131230850;
        public static final int cb_random_background = 2131230851;
        public static final int cb_random_mask = 2131230852;
        public static final int drawer_layout = 2131230927;
        public static final int group_main = 2131230968;
        public static final int img_background = 2131230986;
        public static final int img_favorite = 2131230987;
        public static final int img_icon = 2131230988;
        public static final int img_image = 2131230989;
        public static final int img_mask = 2131230990;
        public static final int img_more = 2131230991;
        public static final int img_nav_avatar = 2131230992;
        public static final int layout_ads = 2131231008;
        public static final int layout_empty = 2131231009;
        public static final int native_ad_view = 2131231081;
        public static final int native_banner_ad_view = 2131231082;
        public static final int nav_favorites = 2131231083;
        public static final int nav_generate = 2131231084;
        public static final int nav_help = 2131231085;
        public static final int nav_home = 2131231086;
        public static final int nav_view = 2131231087;
        public static final int pager_tabs = 2131231109;
        public static final int progress_bar = 2131231125;
        public static final int rv_images = 2131231144;
        public static final int rv_items = 2131231145;
        public static final int swipe_refresh = 2131231219;
        public static final int tabs = 2131231223;
        public static final int toolbar = 2131231260;
        public static final int txt_description = 2131231274;
        public static final int txt_name = 2131231275;
        public static final int txt_nav_email = 2131231276;
        public static final int txt_nav_name = 2131231277;
        public static final int webview = 2131231298;
        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 2131427356;
        public static final int activity_select_images = 2131427357;
        public static final int activity_view = 2131427358;
        public static final int fragment_generate = 2131427378;
        public static final int fragment_help = 2131427379;
        public static final int fragment_main = 2131427380;
        public static final int include_banner_ads = 2131427381;
        public static final int include_native_ads = 2131427382;
        public static final int item_image = 2131427383;
        public static final int item_select_image = 2131427384;
        public static final int nav_header = 2131427436;
        public static final int toolbar = 2131427447;
        public static final int toolbar_with_tabs = 2131427448;
        public static final int view_empty = 2131427449;
        private layout() {}
    }

    public static final class menu {
        public static final int activity_settings_drawer = 2131558400;
        public static final int menu_main = 2131558401;
        public static final int menu_main_bottom = 2131558402;
        public static final int menu_main_context = 2131558403;
        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;
        private mipmap() {}
    }

    public static final class string {
        public static final int action_close = 2131755035;
        public static final int action_delete = 2131755036;
        public static final int action_filter = 2131755037;
        public static final int action_from_favorites = 2131755038;
        public static final int action_into_favorites = 2131755039;
        public static final int action_open = 2131755040;
        public static final int action_search = 2131755041;
        public static final int action_share = 2131755042;
        public static final int admob_app_id = 2131755043;
        public static final int admob_banner_id = 2131755044;
        public static final int admob_interstitial_id = 2131755045;
        public static final int admob_native_id = 2131755046;
        public static final int admob_rewarded_id = 2131755047;
        public static final int app_name = 2131755049;
        public static final int label_background = 2131755091;
        public static final int label_copied = 2131755092;
        public static final int label_favorites = 2131755093;
        public static final int label_generate = 2131755094;
        public static final int label_generation = 2131755095;
        public static final int label_help = 2131755096;
        public static final int label_image = 2131755097;
        public static final int label_images = 2131755098;
        public static final int label_no_data = 2131755099;
        public static final int label_not_viewed = 2131755100;
        public static final int label_random = 2131755101;
        public static final int message_exit = 2131755135;
        public static final int message_no = 2131755136;
        public static final int message_no_browser = 2131755137;
        public static final int message_select_file = 2131755138;
        public static final int message_yes = 2131755139;
        public static final int title_home = 2131755231;
        public static final int title_settings = 2131755232;
        public static final int yandex_banner_id = 2131755264;
        public static final int yandex_interstitial_id = 2131755265;
        public static final int yandex_native_id = 2131755268;
        public static final int yandex_rewarded_id = 2131755269;
        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 2131820553;
        public static final int AppTheme_AppBarOverlay = 2131820554;
        public static final int AppTheme_PopupOverlay = 2131820555;
        public static final int AppThemeFullscreen = 2131820556;
        public static final int BaseTheme = 2131820829;
        public static final int TextCommentStyle = 2131821065;
        public static final int TextImage = 2131821066;
        public static final int TextPrimaryStyle = 2131821067;
        public static final int TextSecondaryStyle = 2131821068;
        public static final int Theme_Stereoimages = 2131821172;
        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;
        public static final int fileprovider = 2131951618;
        private xml() {}
    }

}
