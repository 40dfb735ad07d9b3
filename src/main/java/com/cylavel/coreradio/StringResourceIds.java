/*
 * Declares 279 int constants whose values share the upper half 0x7f11 and whose lower halves rise
 * strictly from 0x0000 to 0x011e, in the same order as the names sort alphabetically. Each is a
 * public static final int set from a literal, so each is a compile-time constant: callers compile
 * the number itself into their own class files and may use it as a switch case label. Because the
 * values strictly increase, no two fields here share one, and the different upper half keeps them
 * apart from MiscResourceIds. The lower halves have breaks, so no value should be worked out from
 * a neighbour.
 */
package com.cylavel.coreradio;

/**
 * Final, so it cannot be subclassed, and it declares only static fields and no methods, so reading
 * a field never needs an instance.
 */
public final class StringResourceIds {

    /**
     * This is the lowest value, with lower half 0x0000. The last field, zxc, is 0x7f11011e, which
     * spans 0x11f = 287 slots, but only 279 names are declared because of the breaks noted further
     * down.
     */
    public static final int abc_action_bar_home_description = 0x7f110000;
    public static final int abc_action_bar_up_description = 0x7f110001;
    public static final int abc_action_menu_overflow_description = 0x7f110002;
    public static final int abc_action_mode_done = 0x7f110003;
    public static final int abc_activity_chooser_view_see_all = 0x7f110004;
    public static final int abc_activitychooserview_choose_application = 0x7f110005;
    public static final int abc_capital_off = 0x7f110006;
    public static final int abc_capital_on = 0x7f110007;
    public static final int abc_menu_alt_shortcut_label = 0x7f110008;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;
    public static final int abc_menu_delete_shortcut_label = 0x7f11000a;
    public static final int abc_menu_enter_shortcut_label = 0x7f11000b;
    public static final int abc_menu_function_shortcut_label = 0x7f11000c;
    public static final int abc_menu_meta_shortcut_label = 0x7f11000d;
    public static final int abc_menu_shift_shortcut_label = 0x7f11000e;
    public static final int abc_menu_space_shortcut_label = 0x7f11000f;
    public static final int abc_menu_sym_shortcut_label = 0x7f110010;
    public static final int abc_prepend_shortcut_label = 0x7f110011;
    public static final int abc_search_hint = 0x7f110012;
    public static final int abc_searchview_description_clear = 0x7f110013;
    public static final int abc_searchview_description_query = 0x7f110014;
    public static final int abc_searchview_description_search = 0x7f110015;
    public static final int abc_searchview_description_submit = 0x7f110016;
    public static final int abc_searchview_description_voice = 0x7f110017;
    public static final int abc_shareactionprovider_share_with = 0x7f110018;
    public static final int abc_shareactionprovider_share_with_application = 0x7f110019;
    public static final int abc_toolbar_collapse_description = 0x7f11001a;
    /**
     * Each admob_interstitial name is followed by its _interval name at the next value, here
     * 0x7f11001b and then 0x7f11001c. That pairing comes only from the alphabetical sort, so no
     * code should depend on adding one to reach the partner.
     */
    public static final int admob_interstitial_alarm_clock = 0x7f11001b;
    public static final int admob_interstitial_alarm_clock_interval = 0x7f11001c;
    public static final int admob_interstitial_favorite = 0x7f11001d;
    public static final int admob_interstitial_favorite_interval = 0x7f11001e;
    public static final int admob_interstitial_quick_radio = 0x7f11001f;
    public static final int admob_interstitial_quick_radio_interval = 0x7f110020;
    public static final int admob_interstitial_recent = 0x7f110021;
    public static final int admob_interstitial_recent_interval = 0x7f110022;
    public static final int admob_interstitial_sleep_timer = 0x7f110023;
    public static final int admob_interstitial_sleep_timer_interval = 0x7f110024;
    public static final int admob_interstitial_top_radio = 0x7f110025;
    public static final int admob_interstitial_top_radio_interval = 0x7f110026;
    public static final int admob_native_favorites = 0x7f110027;
    public static final int admob_native_radio_player = 0x7f110028;
    public static final int admob_native_recent_radio = 0x7f110029;
    public static final int admob_native_top_radio = 0x7f11002a;
    public static final int alarm_clock = 0x7f11002b;
    public static final int alarm_clock_edit_alarm = 0x7f11002c;
    /**
     * The weekdays sort by name, not by week: friday 0x2d, monday 0x2e, saturday 0x32, sunday
     * 0x36, thursday 0x37, tuesday 0x38, wednesday 0x3a. Subtracting ids therefore never yields a
     * day index, and any mapping has to name each field.
     */
    public static final int alarm_clock_friday = 0x7f11002d;
    public static final int alarm_clock_monday = 0x7f11002e;
    public static final int alarm_clock_remove_alarm = 0x7f11002f;
    public static final int alarm_clock_remove_message = 0x7f110030;
    public static final int alarm_clock_repeat_alarm = 0x7f110031;
    public static final int alarm_clock_saturday = 0x7f110032;
    public static final int alarm_clock_set_alarm = 0x7f110033;
    public static final int alarm_clock_set_message = 0x7f110034;
    public static final int alarm_clock_set_new_alarm = 0x7f110035;
    public static final int alarm_clock_sunday = 0x7f110036;
    public static final int alarm_clock_thursday = 0x7f110037;
    public static final int alarm_clock_tuesday = 0x7f110038;
    public static final int alarm_clock_view_current_alarm = 0x7f110039;
    public static final int alarm_clock_wednesday = 0x7f11003a;
    public static final int allowed_caller_log = 0x7f11003b;
    public static final int api_app_code = 0x7f11003c;
    public static final int api_base_url = 0x7f11003d;
    public static final int app_name = 0x7f11003e;
    public static final int app_rating_interval = 0x7f11003f;
    public static final int app_rating_interval_reset = 0x7f110040;
    public static final int appbar_scrolling_view_behavior = 0x7f110041;
    public static final int bnm = 0x7f110042;
    public static final int bottom_sheet_behavior = 0x7f110043;
    public static final int by_city = 0x7f110044;
    public static final int by_genre = 0x7f110045;
    public static final int cancel = 0x7f110046;
    public static final int character_counter_content_description = 0x7f110047;
    public static final int character_counter_overflowed_content_description = 0x7f110048;
    public static final int character_counter_pattern = 0x7f110049;
    public static final int chip_text = 0x7f11004a;
    public static final int clear_text_end_icon_content_description = 0x7f11004b;
    public static final int common_google_play_services_enable_button = 0x7f11004c;
    public static final int common_google_play_services_enable_text = 0x7f11004d;
    public static final int common_google_play_services_enable_title = 0x7f11004e;
    public static final int common_google_play_services_install_button = 0x7f11004f;
    public static final int common_google_play_services_install_text = 0x7f110050;
    public static final int common_google_play_services_install_title = 0x7f110051;
    public static final int common_google_play_services_notification_channel_name = 0x7f110052;
    public static final int common_google_play_services_notification_ticker = 0x7f110053;
    public static final int common_google_play_services_unknown_issue = 0x7f110054;
    public static final int common_google_play_services_unsupported_text = 0x7f110055;
    public static final int common_google_play_services_update_button = 0x7f110056;
    public static final int common_google_play_services_update_text = 0x7f110057;
    public static final int common_google_play_services_update_title = 0x7f110058;
    public static final int common_google_play_services_updating_text = 0x7f110059;
    public static final int common_google_play_services_wear_update_text = 0x7f11005a;
    public static final int common_open_on_phone = 0x7f11005b;
    public static final int common_signin_button_text = 0x7f11005c;
    public static final int common_signin_button_text_long = 0x7f11005d;
    public static final int copy = 0x7f11005e;
    public static final int cswq = 0x7f11005f;
    public static final int dark_theme = 0x7f110060;
    /**
     * dark_theme is 0x7f110060 and edc is 0x7f110062, so no field in this class holds 0x7f110061.
     * This is one of the breaks that makes stepping from one id to the next unreliable.
     */
    public static final int edc = 0x7f110062;
    public static final int eerr = 0x7f110063;
    public static final int eeww = 0x7f110064;
    public static final int email_subject = 0x7f110065;
    public static final int email_support = 0x7f110066;
    public static final int error_icon_content_description = 0x7f110067;
    public static final int expand_button_title = 0x7f110068;
    public static final int explore = 0x7f110069;
    public static final int exposed_dropdown_menu_content_description = 0x7f11006a;
    public static final int fab_transformation_scrim_behavior = 0x7f11006b;
    public static final int fab_transformation_sheet_behavior = 0x7f11006c;
    public static final int favorites = 0x7f11006d;
    public static final int fcm_fallback_notification_channel_label = 0x7f11006e;
    public static final int fghy = 0x7f11006f;
    /**
     * fghy is 0x7f11006f and this field is 0x7f110076, so the six lower halves 0x70 to 0x75 belong
     * to no field here.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f110076;
    /**
     * hjk and hkj differ only in the order of two letters and have the adjacent values 0x7f110077
     * and 0x7f110078. Mistyping one as the other still compiles and quietly selects the other id.
     */
    public static final int hjk = 0x7f110077;
    public static final int hkj = 0x7f110078;
    public static final int icon_content_description = 0x7f110079;
    public static final int ifl = 0x7f11007a;
    public static final int ikm = 0x7f11007b;
    public static final int ipb = 0x7f11007c;
    public static final int iqr = 0x7f11007d;
    public static final int irl = 0x7f11007e;
    public static final int itr = 0x7f11007f;
    public static final int label_recent_radios = 0x7f110080;
    public static final int label_recent_radios_more = 0x7f110081;
    public static final int label_search_by_city = 0x7f110082;
    public static final int label_search_by_genre = 0x7f110083;
    /**
     * label_station (0x7f110084) and label_stations (0x7f110085) differ only by a trailing s. The
     * compiler accepts either name, so picking the wrong one silently gives the neighbouring id.
     */
    public static final int label_station = 0x7f110084;
    public static final int label_stations = 0x7f110085;
    public static final int light_theme = 0x7f110086;
    public static final int menu_close_application = 0x7f110087;
    public static final int menu_rate_app = 0x7f110088;
    public static final int menu_remove_favorites = 0x7f110089;
    public static final int menu_remove_from_list = 0x7f11008a;
    public static final int menu_search = 0x7f11008b;
    public static final int menu_select_theme = 0x7f11008c;
    public static final int menu_share_app = 0x7f11008d;
    public static final int message_application_share = 0x7f11008e;
    public static final int message_error_internet_connection_dropped = 0x7f11008f;
    public static final int message_error_loading_radio = 0x7f110090;
    public static final int message_error_loading_radio_no_internet = 0x7f110091;
    public static final int message_error_loading_radio_no_wifi = 0x7f110092;
    public static final int message_no_favorites_selected = 0x7f110093;
    public static final int message_no_recent_radios = 0x7f110094;
    public static final int message_radio_player_added_favorites = 0x7f110095;
    public static final int message_radio_player_removed_favorites = 0x7f110096;
    public static final int message_radio_share_header = 0x7f110097;
    public static final int message_warning_alarm_clock = 0x7f110098;
    public static final int mnb = 0x7f110099;
    public static final int mtrl_badge_numberless_content_description = 0x7f11009a;
    public static final int mtrl_chip_close_icon_content_description = 0x7f11009b;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f11009c;
    public static final int mtrl_picker_a11y_next_month = 0x7f11009d;
    public static final int mtrl_picker_a11y_prev_month = 0x7f11009e;
    public static final int mtrl_picker_announce_current_selection = 0x7f11009f;
    public static final int mtrl_picker_cancel = 0x7f1100a0;
    public static final int mtrl_picker_confirm = 0x7f1100a1;
    public static final int mtrl_picker_date_header_selected = 0x7f1100a2;
    public static final int mtrl_picker_date_header_title = 0x7f1100a3;
    public static final int mtrl_picker_date_header_unselected = 0x7f1100a4;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f1100a5;
    public static final int mtrl_picker_invalid_format = 0x7f1100a6;
    public static final int mtrl_picker_invalid_format_example = 0x7f1100a7;
    public static final int mtrl_picker_invalid_format_use = 0x7f1100a8;
    public static final int mtrl_picker_invalid_range = 0x7f1100a9;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f1100aa;
    public static final int mtrl_picker_out_of_range = 0x7f1100ab;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f1100ac;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f1100ad;
    public static final int mtrl_picker_range_header_selected = 0x7f1100ae;
    public static final int mtrl_picker_range_header_title = 0x7f1100af;
    public static final int mtrl_picker_range_header_unselected = 0x7f1100b0;
    public static final int mtrl_picker_save = 0x7f1100b1;
    public static final int mtrl_picker_text_input_date_hint = 0x7f1100b2;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1100b3;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1100b4;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f1100b5;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f1100b6;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f1100b7;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1100b8;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f1100b9;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1100ba;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f1100bb;
    public static final int nafc = 0x7f1100bc;
    public static final int nafg = 0x7f1100bd;
    public static final int nafl = 0x7f1100be;
    public static final int nafr = 0x7f1100bf;
    public static final int narp = 0x7f1100c0;
    public static final int narr = 0x7f1100c1;
    public static final int native_ad_label = 0x7f1100c2;
    public static final int natr = 0x7f1100c3;
    public static final int nbv = 0x7f1100c4;
    public static final int not_set = 0x7f1100c5;
    public static final int opop = 0x7f1100c6;
    /**
     * The three sort options are numbered by name, not by meaning: a_z is 0xc7, z_a is 0xc8 and
     * popularity is 0xc9. Code that picks among them must compare against each field and not
     * against a position.
     */
    public static final int order_by_alphabetically_a_z = 0x7f1100c7;
    public static final int order_by_alphabetically_z_a = 0x7f1100c8;
    public static final int order_by_popularity = 0x7f1100c9;
    public static final int order_select_option = 0x7f1100ca;
    public static final int password_toggle_content_description = 0x7f1100cb;
    public static final int path_password_eye = 0x7f1100cc;
    public static final int path_password_eye_mask_strike_through = 0x7f1100cd;
    public static final int path_password_eye_mask_visible = 0x7f1100ce;
    public static final int path_password_strike_through = 0x7f1100cf;
    public static final int pause = 0x7f1100d0;
    public static final int pgf = 0x7f1100d1;
    public static final int placeholder_filter_metadata = 0x7f1100d2;
    public static final int placeholder_filter_title = 0x7f1100d3;
    public static final int play = 0x7f1100d4;
    public static final int poiu = 0x7f1100d5;
    public static final int preference_copied = 0x7f1100d6;
    /**
     * preference_copied is 0x7f1100d6 and qasd is 0x7f1100d8, so 0x7f1100d7 is held by no field in
     * this class.
     */
    public static final int qasd = 0x7f1100d8;
    public static final int qwer = 0x7f1100d9;
    public static final int radio_player_image = 0x7f1100da;
    public static final int radio_player_metadata = 0x7f1100db;
    public static final int radio_player_name = 0x7f1100dc;
    public static final int radios = 0x7f1100dd;
    public static final int rate_popup_message = 0x7f1100de;
    public static final int rate_popup_negative_button_message = 0x7f1100df;
    public static final int rate_popup_neutral_button_message = 0x7f1100e0;
    public static final int rate_popup_positive_button_message = 0x7f1100e1;
    public static final int rfv = 0x7f1100e2;
    public static final int s1 = 0x7f1100e3;
    public static final int s2 = 0x7f1100e4;
    public static final int s3 = 0x7f1100e5;
    public static final int s4 = 0x7f1100e6;
    public static final int s5 = 0x7f1100e7;
    public static final int s6 = 0x7f1100e8;
    public static final int s7 = 0x7f1100e9;
    public static final int sdfg = 0x7f1100ea;
    public static final int search_menu_title = 0x7f1100eb;
    /**
     * MiscResourceIds also has a field named settings, with the value 0x7f140004. With both
     * classes statically imported, an unqualified settings is a compile error, so write
     * StringResourceIds.settings where both are in scope.
     */
    public static final int settings = 0x7f1100ec;
    public static final int settings_about = 0x7f1100ed;
    public static final int settings_about_privacy_policy = 0x7f1100ee;
    public static final int settings_about_terms_and_conditions = 0x7f1100ef;
    public static final int settings_general_settings_title = 0x7f1100f0;
    public static final int settings_quick_play_summary = 0x7f1100f1;
    public static final int settings_quick_play_title = 0x7f1100f2;
    public static final int settings_radio_player_settings_title = 0x7f1100f3;
    public static final int settings_startup_screen_title = 0x7f1100f4;
    public static final int settings_stream_quality = 0x7f1100f5;
    /**
     * The quality levels sort as automatic 0xf6, highest 0xf7, lowest 0xf8. Their numeric order
     * does not rank quality, so comparing these ids with less-than or greater-than says nothing
     * about which stream is better.
     */
    public static final int settings_stream_quality_automatic = 0x7f1100f6;
    public static final int settings_stream_quality_highest = 0x7f1100f7;
    public static final int settings_stream_quality_lowest = 0x7f1100f8;
    public static final int settings_unplug_headphones_summary = 0x7f1100f9;
    public static final int settings_unplug_headphones_title = 0x7f1100fa;
    public static final int settings_wifi_summary = 0x7f1100fb;
    public static final int settings_wifi_title = 0x7f1100fc;
    public static final int share = 0x7f1100fd;
    public static final int sleep_timer = 0x7f1100fe;
    /**
     * The durations sort as text, so their values do not follow length. For example, 15_minute is
     * 0x7f1100ff, 1_hour is 0x7f110100 and 5_minute is 0x7f110107, after 5_hour at 0x7f110106. Any
     * code that orders timers by duration must map each field to its length explicitly.
     */
    public static final int sleep_timer_15_minute = 0x7f1100ff;
    public static final int sleep_timer_1_hour = 0x7f110100;
    public static final int sleep_timer_2_hour = 0x7f110101;
    public static final int sleep_timer_30_minutes = 0x7f110102;
    public static final int sleep_timer_3_hour = 0x7f110103;
    public static final int sleep_timer_45_minutes = 0x7f110104;
    public static final int sleep_timer_4_hour = 0x7f110105;
    public static final int sleep_timer_5_hour = 0x7f110106;
    public static final int sleep_timer_5_minute = 0x7f110107;
    public static final int sleep_timer_6_hour = 0x7f110108;
    public static final int sleep_timer_button_stop = 0x7f110109;
    public static final int sleep_timer_message_stop_information = 0x7f11010a;
    public static final int status_bar_notification_info_overflow = 0x7f11010b;
    public static final int stop = 0x7f11010c;
    public static final int summary_collapsed_preference_list = 0x7f11010d;
    public static final int system_default_theme = 0x7f11010e;
    public static final int tgf = 0x7f11010f;
    public static final int thg = 0x7f110110;
    public static final int tvv = 0x7f110111;
    public static final int tyui = 0x7f110112;
    public static final int url_privacy_policy = 0x7f110113;
    public static final int url_terms_and_conditions = 0x7f110114;
    public static final int v7_preference_off = 0x7f110115;
    public static final int v7_preference_on = 0x7f110116;
    public static final int vbn = 0x7f110117;
    public static final int vcx = 0x7f110118;
    public static final int wsx = 0x7f110119;
    public static final int xcv = 0x7f11011a;
    public static final int xxz = 0x7f11011b;
    public static final int ytie = 0x7f11011c;
    public static final int ytre = 0x7f11011d;
    /**
     * This is the highest value, 0x7f11011e. Because callers inline these constants, changing this
     * or any other value leaves already-compiled callers holding the old number until they are
     * rebuilt.
     */
    public static final int zxc = 0x7f11011e;

}
