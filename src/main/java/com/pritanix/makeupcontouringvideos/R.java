package com.pritanix.makeupcontouringvideos;

public final class R {

    public static final class array {
        public static final int items = 2131296256;
        public static final int pref_video_quality_list = 2131296257;
        public static final int pref_video_quality_list_values = 2131296258;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771974;
        public static final int circleCrop = 2130771973;
        public static final int colorScheme = 2130771975;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int scopeUris = 2130771976;
    }

    public static final class bool {
        public static final int ga_autoActivityTracking = 2131361792;
        public static final int ga_reportUncaughtExceptions = 2131361793;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131427328;
        public static final int common_google_signin_btn_text_dark = 2131427345;
        public static final int common_google_signin_btn_text_dark_default = 2131427329;
        public static final int common_google_signin_btn_text_dark_disabled = 2131427330;
        public static final int common_google_signin_btn_text_dark_focused = 2131427331;
        public static final int common_google_signin_btn_text_dark_pressed = 2131427332;
        public static final int common_google_signin_btn_text_light = 2131427346;
        public static final int common_google_signin_btn_text_light_default = 2131427333;
        public static final int common_google_signin_btn_text_light_disabled = 2131427334;
        public static final int common_google_signin_btn_text_light_focused = 2131427335;
        public static final int common_google_signin_btn_text_light_pressed = 2131427336;
        public static final int common_plus_signin_btn_text_dark = 2131427347;
        public static final int common_plus_signin_btn_text_dark_default = 2131427337;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131427338;
        public static final int common_plus_signin_btn_text_dark_focused = 2131427339;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131427340;
        public static final int common_plus_signin_btn_text_light = 2131427348;
        public static final int common_plus_signin_btn_text_light_default = 2131427341;
        public static final int common_plus_signin_btn_text_light_disabled = 2131427342;
        public static final int common_plus_signin_btn_text_light_focused = 2131427343;
        public static final int common_plus_signin_btn_text_light_pressed = 2131427344;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_padding = 2131230721;
        public static final int activity_vertical_margin = 2131230722;
        public static final int list_item_left_right = 2131230723;
        public static final int list_item_top_bottom = 2131230724;
    }

    public static final class drawable {
        public static final int app_card_bg = 2130837504;
        public static final int bottomborder = 2130837505;
        public static final int button_bg = 2130837506;
        public static final int button_bg_active = 2130837507;
        public static final int card_bg = 2130837508;
        public static final int common_full_open_on_phone = 2130837509;
        public static final int common_google_signin_btn_icon_dark = 2130837510;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837511;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837512;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837513;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837514;
        public static final int common_google_signin_btn_icon_light = 2130837515;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837516;
        public static final int common_google_signin_btn_icon_light_focused = 2130837517;
        public static final int common_google_signin_btn_icon_light_normal = 2130837518;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837519;
        public static final int common_google_signin_btn_text_dark = 2130837520;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837521;
        public static final int common_google_signin_btn_text_dark_focused = 2130837522;
        public static final int common_google_signin_btn_text_dark_normal = 2130837523;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837524;
        public static final int common_google_signin_btn_text_light = 2130837525;
        public static final int common_google_signin_btn_text_light_disabled = 2130837526;
        public static final int common_google_signin_btn_text_light_focused = 2130837527;
        public static final int common_google_signin_btn_text_light_normal = 2130837528;
        public static final int common_google_signin_btn_text_light_pressed = 2130837529;
        public static final int common_ic_googleplayservices = 2130837530;
        public static final int common_plus_signin_btn_icon_dark = 2130837531;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837532;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837533;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837534;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837535;
        public static final int common_plus_signin_btn_icon_light = 2130837536;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837537;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837538;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837539;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837540;
        public static final int common_plus_signin_btn_text_dark = 2130837541;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837542;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837543;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837544;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837545;
        public static final int common_plus_signin_btn_text_light = 2130837546;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837547;
        public static final int common_plus_signin_btn_text_light_focused = 2130837548;
        public static final int common_plus_signin_btn_text_light_normal = 2130837549;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837550;
        public static final int download = 2130837551;
        public static final int drawer_item_bg = 2130837552;
        public static final int drawer_shadow = 2130837553;
        public static final int google_play = 2130837554;
        public static final int ic_drawer = 2130837555;
        public static final int ic_launcher = 2130837556;
        public static final int ic_media_fullscreen_shrink = 2130837557;
        public static final int ic_media_fullscreen_stretch = 2130837558;
        public static final int ic_media_pause = 2130837559;
        public static final int ic_media_play = 2130837560;
        public static final int icon_share = 2130837561;
        public static final int install_button = 2130837562;
        public static final int like = 2130837563;
        public static final int loading = 2130837564;
        public static final int logo = 2130837565;
        public static final int menu_bg = 2130837566;
        public static final int noimage = 2130837567;
        public static final int replay = 2130837568;
        public static final int setwallpaper = 2130837569;
        public static final int tab_full_colored = 2130837570;
        public static final int tab_indi_colored = 2130837571;
        public static final int tab_selector = 2130837572;
        public static final int tile_blank = 2130837573;
        public static final int title_bg = 2130837574;
        public static final int title_gradient = 2130837575;
    }

    public static final class id {
        public static final int Allapps = 2131623966;
        public static final int LinearLayout1 = 2131623947;
        public static final int RelativeLayout1 = 2131623945;
        public static final int RelativeLayoutInner = 2131623950;
        public static final int action_settings = 2131624014;
        public static final int ad = 2131623979;
        public static final int adjust_height = 2131623936;
        public static final int adjust_width = 2131623937;
        public static final int app_image = 2131623951;
        public static final int apppackage = 2131623982;
        public static final int appsize = 2131623955;
        public static final int auto = 2131623942;
        public static final int btnFace = 2131623962;
        public static final int button1 = 2131624012;
        public static final int car_image = 2131623948;
        public static final int categoriesListView = 2131623989;
        public static final int categoryId = 2131623984;
        public static final int custom_tab_text = 2131624010;
        public static final int dark = 2131623943;
        public static final int developerName = 2131623954;
        public static final int downloadBtn = 2131624009;
        public static final int downloadicon = 2131623983;
        public static final int drawer_layout = 2131623975;
        public static final int favBtn = 2131624008;
        public static final int fav_status = 2131623957;
        public static final int featuredGraphic = 2131623949;
        public static final int featuredTitle = 2131623953;
        public static final int featureditemlisting = 2131623967;
        public static final int ffwd = 2131623996;
        public static final int gridProgess = 2131623981;
        public static final int horizontalScrollView1 = 2131623946;
        public static final int icon_only = 2131623939;
        public static final int image = 2131623986;
        public static final int imageView1 = 2131623970;
        public static final int itemlisting = 2131623969;
        public static final int jokeId = 2131623956;
        public static final int left_drawer = 2131623980;
        public static final int light = 2131623944;
        public static final int loading = 2131623987;
        public static final int mainContent = 2131623976;
        public static final int mediacontroller_progress = 2131623999;
        public static final int menu_title = 2131623988;
        public static final int next = 2131623997;
        public static final int none = 2131623938;
        public static final int openApp = 2131623958;
        public static final int openStore = 2131623964;
        public static final int pagerContainer = 2131623977;
        public static final int pagetitle = 2131623985;
        public static final int pause = 2131623995;
        public static final int playIcon = 2131624003;
        public static final int pleaseWait = 2131623990;
        public static final int prev = 2131623993;
        public static final int processText = 2131623971;
        public static final int progressBar1 = 2131623992;
        public static final int progressJokeImage = 2131623952;
        public static final int promotionGraphic = 2131623968;
        public static final int rew = 2131623994;
        public static final int scrollView1 = 2131624004;
        public static final int shareApp = 2131623961;
        public static final int sharePage = 2131624013;
        public static final int standard = 2131623940;
        public static final int textDescription = 2131623960;
        public static final int textView1 = 2131623972;
        public static final int textView2 = 2131623973;
        public static final int textView3 = 2131623974;
        public static final int time = 2131624000;
        public static final int time_current = 2131623998;
        public static final int titleDescription = 2131623959;
        public static final int txt = 2131623963;
        public static final int txtplay = 2131623965;
        public static final int videoDesc = 2131624006;
        public static final int videoPlay = 2131624011;
        public static final int videoScreenshot = 2131624002;
        public static final int videoSurfaceContainer = 2131624001;
        public static final int videoTitle = 2131624005;
        public static final int videoURL = 2131624007;
        public static final int videopager = 2131623978;
        public static final int videosgrid = 2131623991;
        public static final int wide = 2131623941;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131492864;
    }

    public static final class layout {
        public static final int activity_appsternetwork_app = 2130903040;
        public static final int activity_appsternetwork_app_landscape = 2130903041;
        public static final int activity_splash = 2130903042;
        public static final int activity_terms = 2130903043;
        public static final int activity_video_main = 2130903044;
        public static final int app_row = 2130903045;
        public static final int category_row = 2130903046;
        public static final int detail_item = 2130903047;
        public static final int drawer_listview_item = 2130903048;
        public static final int fragment_categories_main = 2130903049;
        public static final int fragment_video_favourite = 2130903050;
        public static final int fragment_video_main = 2130903051;
        public static final int fragment_video_offline = 2130903052;
        public static final int media_controller = 2130903053;
        public static final int player_activity = 2130903054;
        public static final int tab_row = 2130903055;
        public static final int video_detail = 2130903056;
        public static final int video_home_activity = 2130903057;
        public static final int videodetail = 2130903058;
        public static final int videos_row = 2130903059;
    }

    public static final class menu {
        public static final int homemenu = 2131558400;
        public static final int main = 2131558401;
        public static final int video_main = 2131558402;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131034112;
    }

    public static final class string {
        public static final int accept = 2131099679;
        public static final int action_settings = 2131099680;
        public static final int app_build = 2131099681;
        public static final int app_name = 2131099682;
        public static final int cancel = 2131099683;
        public static final int common_google_play_services_api_unavailable_text = 2131099648;
        public static final int common_google_play_services_enable_button = 2131099649;
        public static final int common_google_play_services_enable_text = 2131099650;
        public static final int common_google_play_services_enable_title = 2131099651;
        public static final int common_google_play_services_install_button = 2131099652;
        public static final int common_google_play_services_install_text_phone = 2131099653;
        public static final int common_google_play_services_install_text_tablet = 2131099654;
        public static final int common_google_play_services_install_title = 2131099655;
        public static final int common_google_play_services_invalid_account_text = 2131099656;
        public static final int common_google_play_services_invalid_account_title = 2131099657;
        public static final int common_google_play_services_network_error_text = 2131099658;
        public static final int common_google_play_services_network_error_title = 2131099659;
        public static final int common_google_play_services_notification_ticker = 2131099660;
        public static final int common_google_play_services_resolution_required_text = 2131099661;
        public static final int common_google_play_services_resolution_required_title = 2131099662;
        public static final int common_google_play_services_restricted_profile_text = 2131099663;
        public static final int common_google_play_services_restricted_profile_title = 2131099664;
        public static final int common_google_play_services_sign_in_failed_text = 2131099665;
        public static final int common_google_play_services_sign_in_failed_title = 2131099666;
        public static final int common_google_play_services_unknown_issue = 2131099667;
        public static final int common_google_play_services_unsupported_text = 2131099668;
        public static final int common_google_play_services_unsupported_title = 2131099669;
        public static final int common_google_play_services_update_button = 2131099670;
        public static final int common_google_play_services_update_text = 2131099671;
        public static final int common_google_play_services_update_title = 2131099672;
        public static final int common_google_play_services_updating_text = 2131099673;
        public static final int common_google_play_services_updating_title = 2131099674;
        public static final int common_google_play_services_wear_update_text = 2131099675;
        public static final int common_open_on_phone = 2131099676;
        public static final int common_signin_button_text = 2131099677;
        public static final int common_signin_button_text_long = 2131099678;
        public static final int create_calendar_message = 2131099684;
        public static final int create_calendar_title = 2131099685;
        public static final int decline = 2131099686;
        public static final int download_share = 2131099687;
        public static final int drawer_close = 2131099688;
        public static final int drawer_open = 2131099689;
        public static final int error_player = 2131099690;
        public static final int favourite = 2131099691;
        public static final int ga_trackingId = 2131099692;
        public static final int hello_world = 2131099693;
        public static final int internet_warning = 2131099694;
        public static final int internet_warning_title = 2131099695;
        public static final int last_bookmark = 2131099696;
        public static final int later = 2131099697;
        public static final int like = 2131099698;
        public static final int make_favourite = 2131099699;
        public static final int no = 2131099700;
        public static final int no_internet_connection = 2131099701;
        public static final int popular = 2131099702;
        public static final int pref_video_Quality = 2131099703;
        public static final int pref_video_SDCARD = 2131099704;
        public static final int quit = 2131099705;
        public static final int really_quit = 2131099706;
        public static final int set_wallpaper = 2131099707;
        public static final int share = 2131099708;
        public static final int share_text = 2131099709;
        public static final int store_picture_message = 2131099710;
        public static final int store_picture_title = 2131099711;
        public static final int terms_condition = 2131099712;
        public static final int title_activity_home = 2131099713;
        public static final int title_activity_landing = 2131099714;
        public static final int title_activity_more_app = 2131099715;
        public static final int title_activity_settings = 2131099716;
        public static final int title_activity_terms_condition = 2131099717;
        public static final int title_activity_video_main = 2131099718;
        public static final int title_allvideos = 2131099719;
        public static final int title_categories = 2131099720;
        public static final int title_latest = 2131099721;
        public static final int title_myfavrite = 2131099722;
        public static final int title_offlineVideos = 2131099723;
        public static final int unlike = 2131099724;
        public static final int update_available = 2131099725;
        public static final int yes = 2131099726;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppBaseThemeFullScreen = 2131165185;
        public static final int AppBaseThemeNoTitleBar = 2131165186;
        public static final int AppTheme = 2131165187;
        public static final int CustomTabWidget = 2131165188;
        public static final int MyActionBar = 2131165189;
        public static final int TabStyle = 2131165190;
        public static final int Theme_IAPTheme = 2131165191;
    }

    public static final class xml {
        public static final int pref_general = 2130968576;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
