/*
 * Maps each string resource name to the int ID that Android's Resources lookups such as getString
 * take, so code can name a text resource by constant instead of by raw number. The 345 constants
 * run without gaps from 2131755008 to 2131755352, one step per name, and the names appear in ASCII
 * order. There are no methods and no mutable state. Callers only read the constants, so no call
 * order applies. Each value must match the ID of the same entry in the packaged resource table,
 * because a lookup with an ID that no entry holds throws Resources.NotFoundException at run time.
 */
package com.brataro.affirmations.myaffirmations;

/**
 * Final, with only a private constructor, so it can be neither subclassed nor instantiated. Its
 * members are plain ints, so the type system does not stop a string ID from being passed where
 * another kind of resource ID or an ordinary number is expected; only the type byte inside the
 * value tells them apart at run time.
 */
public final class R$string {
    
    /**
     * Every value is a compile-time constant, so javac copies it into each class that reads it.
     * Renumbering a field here without recompiling those readers leaves them using the old number.
     * Worked split of this first ID in the Android resource ID layout: 2131755008 is 0x7F100000,
     * giving package byte 0x7F, type byte 0x10 and entry 0. It precedes every abc_ name because
     * 'A' (0x41) sorts before 'a' (0x61).
     */
    public static final int All_Active = 2131755008;
    
    /**
     * From here on each constant is one more than the one above it, so a field's entry index is
     * its value minus 2131755008; here that gives 1.
     */
    public static final int abc_action_bar_home_description = 2131755009;
    
    public static final int abc_action_bar_up_description = 2131755010;
    
    public static final int abc_action_menu_overflow_description = 2131755011;
    
    public static final int abc_action_mode_done = 2131755012;
    
    public static final int abc_activity_chooser_view_see_all = 2131755013;
    
    public static final int abc_activitychooserview_choose_application = 2131755014;
    
    public static final int abc_capital_off = 2131755015;
    
    public static final int abc_capital_on = 2131755016;
    
    public static final int abc_font_family_body_1_material = 2131755017;
    
    public static final int abc_font_family_body_2_material = 2131755018;
    
    public static final int abc_font_family_button_material = 2131755019;
    
    public static final int abc_font_family_caption_material = 2131755020;
    
    public static final int abc_font_family_display_1_material = 2131755021;
    
    public static final int abc_font_family_display_2_material = 2131755022;
    
    public static final int abc_font_family_display_3_material = 2131755023;
    
    public static final int abc_font_family_display_4_material = 2131755024;
    
    public static final int abc_font_family_headline_material = 2131755025;
    
    public static final int abc_font_family_menu_material = 2131755026;
    
    public static final int abc_font_family_subhead_material = 2131755027;
    
    /**
     * Entry 20 closes the 12 abc_font_family_ names that began at entry 9. display_1 through
     * display_4 hold entries 13 to 16 because digits are compared by character code like any other
     * character.
     */
    public static final int abc_font_family_title_material = 2131755028;
    
    public static final int abc_menu_alt_shortcut_label = 2131755029;
    
    public static final int abc_menu_ctrl_shortcut_label = 2131755030;
    
    public static final int abc_menu_delete_shortcut_label = 2131755031;
    
    public static final int abc_menu_enter_shortcut_label = 2131755032;
    
    public static final int abc_menu_function_shortcut_label = 2131755033;
    
    public static final int abc_menu_meta_shortcut_label = 2131755034;
    
    public static final int abc_menu_shift_shortcut_label = 2131755035;
    
    public static final int abc_menu_space_shortcut_label = 2131755036;
    
    public static final int abc_menu_sym_shortcut_label = 2131755037;
    
    public static final int abc_prepend_shortcut_label = 2131755038;
    
    public static final int abc_search_hint = 2131755039;
    
    public static final int abc_searchview_description_clear = 2131755040;
    
    public static final int abc_searchview_description_query = 2131755041;
    
    public static final int abc_searchview_description_search = 2131755042;
    
    public static final int abc_searchview_description_submit = 2131755043;
    
    public static final int abc_searchview_description_voice = 2131755044;
    
    public static final int abc_shareactionprovider_share_with = 2131755045;
    
    public static final int abc_shareactionprovider_share_with_application = 2131755046;
    
    /**
     * Entry 39 is the last abc_ name. achieve_today_sub below takes entry 40 with no gap or
     * marker, so where one prefix ends and the next begins shows only in the names, never in the
     * numbers.
     */
    public static final int abc_toolbar_collapse_description = 2131755047;
    
    public static final int achieve_today_sub = 2131755048;
    
    public static final int achieve_today_sub2 = 2131755049;
    
    /**
     * Entries 42 to 52 hold the 11 action_ names. action_reorder_delete, entry 50, follows
     * action_reorder, entry 49, because a name that is a prefix of a longer one sorts first.
     */
    public static final int action_check_all = 2131755050;
    
    public static final int action_delete = 2131755051;
    
    public static final int action_delete_folder = 2131755052;
    
    public static final int action_edit = 2131755053;
    
    public static final int action_folder_images = 2131755054;
    
    public static final int action_notification = 2131755055;
    
    public static final int action_rename_folder = 2131755056;
    
    public static final int action_reorder = 2131755057;
    
    public static final int action_reorder_delete = 2131755058;
    
    public static final int action_settings = 2131755059;
    
    public static final int action_uncheck_all = 2131755060;
    
    public static final int ads_app_id = 2131755061;
    
    public static final int adunit_web_edit = 2131755062;
    
    public static final int affirmations = 2131755063;
    
    public static final int androidx_startup = 2131755064;
    
    public static final int app_intro_done_button = 2131755065;
    
    public static final int app_intro_skip_button = 2131755066;
    
    /**
     * Worked check of the layout: package 0x7F000000 is 2130706432, type 0x10 adds 1048576, and
     * entry 59 (0x3B) adds 59, which sums to 2131755067.
     */
    public static final int app_name = 2131755067;
    
    public static final int app_name_bold = 2131755068;
    
    public static final int appbar_scrolling_view_behavior = 2131755069;
    
    public static final int appwidget_text = 2131755070;
    
    public static final int banner_ad_unit_id = 2131755071;
    
    public static final int bottom_sheet_behavior = 2131755072;
    
    public static final int build_ = 2131755073;
    
    /**
     * Entry 66 (0x42). Position follows spelling alone, so cancel and ok, entry 289, sit 223
     * entries apart even though both are single words.
     */
    public static final int cancel = 2131755074;
    
    public static final int character_counter_content_description = 2131755075;
    
    public static final int character_counter_pattern = 2131755076;
    
    public static final int click_to_add_affirmation = 2131755077;
    
    public static final int com_crashlytics_android_build_id = 2131755078;
    
    public static final int com_facebook_device_auth_instructions = 2131755079;
    
    public static final int com_facebook_image_download_unknown_error = 2131755080;
    
    public static final int com_facebook_internet_permission_error_message = 2131755081;
    
    public static final int com_facebook_internet_permission_error_title = 2131755082;
    
    public static final int com_facebook_like_button_liked = 2131755083;
    
    public static final int com_facebook_like_button_not_liked = 2131755084;
    
    public static final int com_facebook_loading = 2131755085;
    
    public static final int com_facebook_loginview_cancel_action = 2131755086;
    
    public static final int com_facebook_loginview_log_in_button = 2131755087;
    
    public static final int com_facebook_loginview_log_in_button_continue = 2131755088;
    
    public static final int com_facebook_loginview_log_in_button_long = 2131755089;
    
    public static final int com_facebook_loginview_log_out_action = 2131755090;
    
    public static final int com_facebook_loginview_log_out_button = 2131755091;
    
    public static final int com_facebook_loginview_logged_in_as = 2131755092;
    
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131755093;
    
    public static final int com_facebook_send_button_text = 2131755094;
    
    public static final int com_facebook_share_button_text = 2131755095;
    
    public static final int com_facebook_smart_device_instructions = 2131755096;
    
    public static final int com_facebook_smart_device_instructions_or = 2131755097;
    
    public static final int com_facebook_smart_login_confirmation_cancel = 2131755098;
    
    public static final int com_facebook_smart_login_confirmation_continue_as = 2131755099;
    
    public static final int com_facebook_smart_login_confirmation_title = 2131755100;
    
    public static final int com_facebook_tooltip_default = 2131755101;
    
    /**
     * Entry 94 starts the 18 common_ names, which run to entry 111. common_open_on_phone, entry
     * 109, lands between the longer common_google_ names and the common_signin_ ones purely by
     * spelling.
     */
    public static final int common_google_play_services_enable_button = 2131755102;
    
    public static final int common_google_play_services_enable_text = 2131755103;
    
    public static final int common_google_play_services_enable_title = 2131755104;
    
    public static final int common_google_play_services_install_button = 2131755105;
    
    public static final int common_google_play_services_install_text = 2131755106;
    
    public static final int common_google_play_services_install_title = 2131755107;
    
    public static final int common_google_play_services_notification_channel_name = 2131755108;
    
    public static final int common_google_play_services_notification_ticker = 2131755109;
    
    public static final int common_google_play_services_unknown_issue = 2131755110;
    
    public static final int common_google_play_services_unsupported_text = 2131755111;
    
    public static final int common_google_play_services_update_button = 2131755112;
    
    public static final int common_google_play_services_update_text = 2131755113;
    
    public static final int common_google_play_services_update_title = 2131755114;
    
    public static final int common_google_play_services_updating_text = 2131755115;
    
    public static final int common_google_play_services_wear_update_text = 2131755116;
    
    public static final int common_open_on_phone = 2131755117;
    
    public static final int common_signin_button_text = 2131755118;
    
    public static final int common_signin_button_text_long = 2131755119;
    
    public static final int copy_toast_msg = 2131755120;
    
    public static final int create = 2131755121;
    
    public static final int create_playlist = 2131755122;
    
    public static final int database_file_corrupt = 2131755123;
    
    public static final int default_random_images = 2131755124;
    
    public static final int default_web_client_id = 2131755125;
    
    public static final int define_AndroidIconics = 2131755126;
    
    public static final int define_FontAwesome = 2131755127;
    
    public static final int define_GoogleMaterialDesignIcons = 2131755128;
    
    /**
     * Entry 121. define_appintro follows define_GoogleMaterialDesignIcons, entry 120, because
     * comparison is by character code: 'G' is 0x47 and 'a' is 0x61, so any uppercase letter sorts
     * ahead of any lowercase one.
     */
    public static final int define_appintro = 2131755129;
    
    public static final int define_fastadapter = 2131755130;
    
    public static final int define_font_GoogleMaterial = 2131755131;
    
    public static final int define_font_fontawesome = 2131755132;
    
    public static final int define_materialdrawer = 2131755133;
    
    public static final int define_materialize = 2131755134;
    
    /**
     * Entry 127, 0x7F. The next name takes entry 128, 0x80, with no change to the type byte,
     * because the entry part of the ID is 16 bits wide.
     */
    public static final int dsv_ex_msg_adapter_wrong_recycler = 2131755135;
    
    public static final int dsv_ex_msg_dont_set_lm = 2131755136;
    
    public static final int enable_push_service = 2131755137;
    
    public static final int enter_valid_playlist_name = 2131755138;
    
    public static final int export_failed_write_permission_denied = 2131755139;
    
    public static final int fab_transformation_scrim_behavior = 2131755140;
    
    public static final int fab_transformation_sheet_behavior = 2131755141;
    
    public static final int facebook_app_id = 2131755142;
    
    public static final int failed_to_manually_restore = 2131755143;
    
    public static final int failed_to_pick_file = 2131755144;
    
    public static final int fallback_menu_item_copy_link = 2131755145;
    
    public static final int fallback_menu_item_open_in_browser = 2131755146;
    
    public static final int fallback_menu_item_share_link = 2131755147;
    
    public static final int fastadapter_lib_version = 2131755148;
    
    public static final int fb_login_protocol_scheme = 2131755149;
    
    public static final int fcm_fallback_notification_channel_label = 2131755150;
    
    public static final int firebase_database_url = 2131755151;
    
    public static final int folder_icon = 2131755152;
    
    public static final int folder_name = 2131755153;
    
    public static final int folders = 2131755154;
    
    public static final int fontawesome_version = 2131755155;
    
    public static final int for_one_time_fee_of = 2131755156;
    
    public static final int gcm_defaultSenderId = 2131755157;
    
    public static final int google_api_key = 2131755158;
    
    public static final int google_app_id = 2131755159;
    
    public static final int google_crash_reporting_api_key = 2131755160;
    
    public static final int google_storage_bucket = 2131755161;
    
    public static final int google_web_client_id = 2131755162;
    
    public static final int hello_blank_fragment = 2131755163;
    
    public static final int hide_bottom_view_on_scroll_behavior = 2131755164;
    
    public static final int image = 2131755165;
    
    /**
     * Entry 158 opens the runs of library_ names that share suffixes such as _author and
     * _libraryName. The runs have 11, 10, 9, 10, 11, 11 and 11 members, 73 in all. Because the
     * sizes differ, a field's ID cannot be found by adding a fixed stride to the start of its run.
     */
    public static final int library_AndroidIconics_author = 2131755166;
    
    public static final int library_AndroidIconics_authorWebsite = 2131755167;
    
    public static final int library_AndroidIconics_isOpenSource = 2131755168;
    
    public static final int library_AndroidIconics_libraryDescription = 2131755169;
    
    public static final int library_AndroidIconics_libraryName = 2131755170;
    
    public static final int library_AndroidIconics_libraryVersion = 2131755171;
    
    public static final int library_AndroidIconics_libraryWebsite = 2131755172;
    
    public static final int library_AndroidIconics_licenseId = 2131755173;
    
    public static final int library_AndroidIconics_owner = 2131755174;
    
    public static final int library_AndroidIconics_repositoryLink = 2131755175;
    
    public static final int library_AndroidIconics_year = 2131755176;
    
    public static final int library_FontAwesome_author = 2131755177;
    
    public static final int library_FontAwesome_authorWebsite = 2131755178;
    
    public static final int library_FontAwesome_isOpenSource = 2131755179;
    
    public static final int library_FontAwesome_libraryDescription = 2131755180;
    
    public static final int library_FontAwesome_libraryName = 2131755181;
    
    public static final int library_FontAwesome_libraryVersion = 2131755182;
    
    public static final int library_FontAwesome_libraryWebsite = 2131755183;
    
    public static final int library_FontAwesome_licenseId = 2131755184;
    
    public static final int library_FontAwesome_repositoryLink = 2131755185;
    
    public static final int library_FontAwesome_year = 2131755186;
    
    public static final int library_GoogleMaterialDesignIcons_author = 2131755187;
    
    public static final int library_GoogleMaterialDesignIcons_authorWebsite = 2131755188;
    
    public static final int library_GoogleMaterialDesignIcons_isOpenSource = 2131755189;
    
    public static final int library_GoogleMaterialDesignIcons_libraryDescription = 2131755190;
    
    public static final int library_GoogleMaterialDesignIcons_libraryName = 2131755191;
    
    public static final int library_GoogleMaterialDesignIcons_libraryVersion = 2131755192;
    
    public static final int library_GoogleMaterialDesignIcons_libraryWebsite = 2131755193;
    
    public static final int library_GoogleMaterialDesignIcons_licenseId = 2131755194;
    
    public static final int library_GoogleMaterialDesignIcons_repositoryLink = 2131755195;
    
    public static final int library_appintro_author = 2131755196;
    
    public static final int library_appintro_authorWebsite = 2131755197;
    
    public static final int library_appintro_classPath = 2131755198;
    
    public static final int library_appintro_isOpenSource = 2131755199;
    
    public static final int library_appintro_libraryDescription = 2131755200;
    
    public static final int library_appintro_libraryName = 2131755201;
    
    public static final int library_appintro_libraryVersion = 2131755202;
    
    public static final int library_appintro_libraryWebsite = 2131755203;
    
    public static final int library_appintro_licenseId = 2131755204;
    
    public static final int library_appintro_repositoryLink = 2131755205;
    
    public static final int library_fastadapter_author = 2131755206;
    
    public static final int library_fastadapter_authorWebsite = 2131755207;
    
    public static final int library_fastadapter_isOpenSource = 2131755208;
    
    public static final int library_fastadapter_libraryDescription = 2131755209;
    
    public static final int library_fastadapter_libraryName = 2131755210;
    
    public static final int library_fastadapter_libraryVersion = 2131755211;
    
    public static final int library_fastadapter_libraryWebsite = 2131755212;
    
    public static final int library_fastadapter_licenseId = 2131755213;
    
    public static final int library_fastadapter_owner = 2131755214;
    
    public static final int library_fastadapter_repositoryLink = 2131755215;
    
    public static final int library_fastadapter_year = 2131755216;
    
    public static final int library_materialdrawer_author = 2131755217;
    
    public static final int library_materialdrawer_authorWebsite = 2131755218;
    
    public static final int library_materialdrawer_isOpenSource = 2131755219;
    
    public static final int library_materialdrawer_libraryDescription = 2131755220;
    
    public static final int library_materialdrawer_libraryName = 2131755221;
    
    public static final int library_materialdrawer_libraryVersion = 2131755222;
    
    public static final int library_materialdrawer_libraryWebsite = 2131755223;
    
    public static final int library_materialdrawer_licenseId = 2131755224;
    
    public static final int library_materialdrawer_owner = 2131755225;
    
    public static final int library_materialdrawer_repositoryLink = 2131755226;
    
    public static final int library_materialdrawer_year = 2131755227;
    
    public static final int library_materialize_author = 2131755228;
    
    public static final int library_materialize_authorWebsite = 2131755229;
    
    public static final int library_materialize_isOpenSource = 2131755230;
    
    public static final int library_materialize_libraryDescription = 2131755231;
    
    public static final int library_materialize_libraryName = 2131755232;
    
    public static final int library_materialize_libraryVersion = 2131755233;
    
    public static final int library_materialize_libraryWebsite = 2131755234;
    
    public static final int library_materialize_licenseId = 2131755235;
    
    public static final int library_materialize_owner = 2131755236;
    
    public static final int library_materialize_repositoryLink = 2131755237;
    
    /**
     * Entry 230, 0x7F1000E6, closes the library_ runs. load_from_folder_on_phone follows at entry
     * 231 with no gap.
     */
    public static final int library_materialize_year = 2131755238;
    
    public static final int load_from_folder_on_phone = 2131755239;
    
    public static final int manage_playlist = 2131755240;
    
    public static final int material_drawer_close = 2131755241;
    
    public static final int material_drawer_open = 2131755242;
    
    public static final int materialdrawer_lib_version = 2131755243;
    
    /**
     * Entry 236 starts the 41 mdtp_ names, entries 236 to 276, or 0x7F1000EC to 0x7F100114.
     * Suffixes such as _typeface and _multiplier appear among them, yet each field here is only an
     * int ID; the kind of value the resource holds is not visible in this class.
     */
    public static final int mdtp_am = 2131755244;
    
    public static final int mdtp_ampm_circle_radius_multiplier = 2131755245;
    
    public static final int mdtp_button_typeface = 2131755246;
    
    public static final int mdtp_cancel = 2131755247;
    
    public static final int mdtp_circle_radius_multiplier = 2131755248;
    
    /**
     * Entry 241 follows mdtp_circle_radius_multiplier, entry 240, by the same rule that puts a
     * shorter prefix name before its longer extension.
     */
    public static final int mdtp_circle_radius_multiplier_24HourMode = 2131755249;
    
    public static final int mdtp_date = 2131755250;
    
    public static final int mdtp_date_v1_monthyear = 2131755251;
    
    public static final int mdtp_date_v2_daymonthyear = 2131755252;
    
    public static final int mdtp_day_of_week_label_typeface = 2131755253;
    
    public static final int mdtp_day_picker_description = 2131755254;
    
    public static final int mdtp_deleted_key = 2131755255;
    
    public static final int mdtp_done_label = 2131755256;
    
    public static final int mdtp_hour_picker_description = 2131755257;
    
    public static final int mdtp_item_is_selected = 2131755258;
    
    public static final int mdtp_minute_picker_description = 2131755259;
    
    public static final int mdtp_next_month_arrow = 2131755260;
    
    public static final int mdtp_numbers_radius_multiplier_inner = 2131755261;
    
    public static final int mdtp_numbers_radius_multiplier_normal = 2131755262;
    
    public static final int mdtp_numbers_radius_multiplier_outer = 2131755263;
    
    /**
     * Entry 256 is the first to need a third hex digit: 2131755264 is 0x7F100100. The 16-bit entry
     * part has carried past 0xFF into its upper byte while the type byte stays 0x10.
     */
    public static final int mdtp_ok = 2131755264;
    
    public static final int mdtp_pm = 2131755265;
    
    public static final int mdtp_previous_month_arrow = 2131755266;
    
    public static final int mdtp_radial_numbers_typeface = 2131755267;
    
    public static final int mdtp_sans_serif = 2131755268;
    
    public static final int mdtp_second_picker_description = 2131755269;
    
    public static final int mdtp_select_day = 2131755270;
    
    public static final int mdtp_select_hours = 2131755271;
    
    public static final int mdtp_select_minutes = 2131755272;
    
    public static final int mdtp_select_seconds = 2131755273;
    
    public static final int mdtp_select_year = 2131755274;
    
    public static final int mdtp_selection_radius_multiplier = 2131755275;
    
    public static final int mdtp_text_size_multiplier_inner = 2131755276;
    
    public static final int mdtp_text_size_multiplier_inner_v2 = 2131755277;
    
    public static final int mdtp_text_size_multiplier_normal = 2131755278;
    
    public static final int mdtp_text_size_multiplier_outer = 2131755279;
    
    public static final int mdtp_text_size_multiplier_outer_v2 = 2131755280;
    
    public static final int mdtp_time = 2131755281;
    
    public static final int mdtp_time_placeholder = 2131755282;
    
    public static final int mdtp_time_separator = 2131755283;
    
    public static final int mdtp_year_picker_description = 2131755284;
    
    public static final int mtrl_chip_close_icon_content_description = 2131755285;
    
    public static final int music_for_the_current_playlist = 2131755286;
    
    public static final int none = 2131755287;
    
    public static final int notification_list_message = 2131755288;
    
    public static final int notification_list_title = 2131755289;
    
    /**
     * Entries 282 to 288 hold the 7 offline_ names. offline_opt_in_confirm, 284, precedes
     * offline_opt_in_confirmation, 285, by the prefix-first rule.
     */
    public static final int offline_notification_text = 2131755290;
    
    public static final int offline_notification_title = 2131755291;
    
    public static final int offline_opt_in_confirm = 2131755292;
    
    public static final int offline_opt_in_confirmation = 2131755293;
    
    public static final int offline_opt_in_decline = 2131755294;
    
    public static final int offline_opt_in_message = 2131755295;
    
    public static final int offline_opt_in_title = 2131755296;
    
    public static final int ok = 2131755297;
    
    public static final int password_toggle_content_description = 2131755298;
    
    public static final int path_password_eye = 2131755299;
    
    public static final int path_password_eye_mask_strike_through = 2131755300;
    
    public static final int path_password_eye_mask_visible = 2131755301;
    
    public static final int path_password_strike_through = 2131755302;
    
    public static final int pick = 2131755303;
    
    public static final int player_error = 2131755304;
    
    /**
     * Entries 297 to 301 hold the 5 playlist_ names, directly after playlist_ sorting ahead of
     * please_ since 'a' precedes 'e'.
     */
    public static final int playlist_affirmations = 2131755305;
    
    public static final int playlist_delete_message = 2131755306;
    
    public static final int playlist_empty_message = 2131755307;
    
    public static final int playlist_name = 2131755308;
    
    public static final int playlist_settings = 2131755309;
    
    public static final int please_install_a_file_manager_application = 2131755310;
    
    public static final int please_install_a_file_manager_application_to_save_file = 2131755311;
    
    public static final int please_select_the_wallpaper_type_for_this_folder = 2131755312;
    
    /**
     * Entries 305 to 316 hold 12 pref_text_ names sorted by suffix, so font_color, font_size and
     * position take 307, 308 and 309. Under this sorted, gapless order, any added name spelled
     * before stroke_size would push every later value up by one.
     */
    public static final int pref_text_background_color = 2131755313;
    
    public static final int pref_text_font = 2131755314;
    
    public static final int pref_text_font_color = 2131755315;
    
    public static final int pref_text_font_size = 2131755316;
    
    public static final int pref_text_position = 2131755317;
    
    public static final int pref_text_sample_text = 2131755318;
    
    public static final int pref_text_shadow_color = 2131755319;
    
    public static final int pref_text_shadow_radius = 2131755320;
    
    public static final int pref_text_shadow_x = 2131755321;
    
    public static final int pref_text_shadow_y = 2131755322;
    
    public static final int pref_text_stroke_color = 2131755323;
    
    public static final int pref_text_stroke_size = 2131755324;
    
    public static final int project_id = 2131755325;
    
    public static final int rename = 2131755326;
    
    public static final int rename_folder = 2131755327;
    
    /**
     * Entry 320, 0x7F100140. s1 through s7 take entries 320 to 326 in order.
     */
    public static final int s1 = 2131755328;
    
    public static final int s2 = 2131755329;
    
    public static final int s3 = 2131755330;
    
    public static final int s4 = 2131755331;
    
    public static final int s5 = 2131755332;
    
    public static final int s6 = 2131755333;
    
    public static final int s7 = 2131755334;
    
    /**
     * Entry 327 directly follows s7 at 326, because digits sort before letters: '7' is 0x37 and
     * 'a' is 0x61.
     */
    public static final int save_backup_to = 2131755335;
    
    public static final int search_menu_title = 2131755336;
    
    public static final int seek_to = 2131755337;
    
    public static final int seek_to_hint = 2131755338;
    
    public static final int select_background_music = 2131755339;
    
    public static final int status_bar_notification_info_overflow = 2131755340;
    
    public static final int successfully_restored = 2131755341;
    
    public static final int support_email = 2131755342;
    
    public static final int support_email_message = 2131755343;
    
    /**
     * Entry 336, 0x7F100150, starts the 6 title_activity_ names, which run to entry 341. The
     * double underscore in fullscreen__slide still sorts by plain character code.
     */
    public static final int title_activity_category = 2131755344;
    
    public static final int title_activity_fullscreen__slide = 2131755345;
    
    public static final int title_activity_initial_load = 2131755346;
    
    public static final int title_activity_main_ui = 2131755347;
    
    public static final int title_activity_manage_playlist = 2131755348;
    
    public static final int title_activity_playlist = 2131755349;
    
    /**
     * Entry 342. update_playlist at 343 follows by the prefix-first rule.
     */
    public static final int update = 2131755350;
    
    public static final int update_playlist = 2131755351;
    
    /**
     * Last constant: entry 344, 0x7F100158, so the run holds 345 entries. As with every ID here,
     * the top byte 0x7F is below 0x80, which keeps the value positive in a signed int: 2131755352
     * is under the 2147483647 maximum.
     */
    public static final int version_ = 2131755352;
    
    /**
     * Private, so no code outside the class can create an instance. The class has no instance
     * state, and every member is reached statically.
     */
    private R$string() {
        // Explicit call to Object's no-argument constructor, the same call Java inserts when it is
        // left out.
        super();
    }
}
