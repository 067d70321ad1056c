/*
 * Holds 143 integer constants, one per named text entry, all from 0x7f070000 to 0x7f07008e; fields
 * are listed alphabetically by name, so neighbouring lines seldom hold neighbouring values.
 */
package com.app.resources;

/**
 * Each field is a static final int compile-time constant, so javac copies its value into every
 * class that reads it; after changing a value here, recompile those classes or they keep the old
 * number.
 */
public final class StringIds {
        /**
         * altitude (0x7f070047) shares its prefix with altitude_content (0x7f070051) and
         * altitude_content_unit (0x7f070059), while altitude_unit (0x7f070017) sits far lower,
         * directly after photo_altitude_note (0x7f070016).
         */
        public static final int altitude = 0x7f070047;
        public static final int altitude_content = 0x7f070051;
        public static final int altitude_content_unit = 0x7f070059;
        public static final int altitude_unit = 0x7f070017;
        public static final int app_info = 0x7f070036;
        public static final int app_market_name = 0x7f07003c;
        public static final int app_market_name_tencent = 0x7f07003d;
        /**
         * app_name holds the lowest value, 0x7f070000.
         */
        public static final int app_name = 0x7f070000;
        /**
         * The summary entries run in blocks: the labels start_datetime through highest_speed at
         * 0x7f070045 to 0x7f070049, the _content fields from total_path_content (0x7f07004a) to
         * highest_speed_content (0x7f070053), and the unit-named fields from 0x7f070054 to
         * 0x7f07005b.
         */
        public static final int av_speed_content = 0x7f07004c;
        public static final int av_speed_unit_content = 0x7f070057;
        public static final int browser_tip = 0x7f070028;
        public static final int camera_button = 0x7f070064;
        public static final int camera_tip = 0x7f070025;
        /**
         * cancel (0x7f07005c) and cancel_string (0x7f07001f) are separate IDs; using one in place
         * of the other points at a different entry.
         */
        public static final int cancel = 0x7f07005c;
        public static final int cancel_string = 0x7f07001f;
        /**
         * clock_am and clock_pm are adjacent at 0x7f070022 and 0x7f070023, just after
         * clockwise_dsc (0x7f070020) and counterclockwise_dsc (0x7f070021).
         */
        public static final int clock_am = 0x7f070022;
        public static final int clock_pm = 0x7f070023;
        public static final int clockwise_dsc = 0x7f070020;
        /**
         * The 31 common-prefixed fields, commono_google_play_services_api_unavailable_text among
         * them, fill the whole block 0x7f070070 to 0x7f07008e; every other field in this class is
         * below 0x7f070070.
         */
        public static final int common_android_wear_notification_needs_update_text = 0x7f070073;
        public static final int common_android_wear_update_text = 0x7f070080;
        public static final int common_android_wear_update_title = 0x7f07007e;
        public static final int common_google_play_services_enable_button = 0x7f07007c;
        public static final int common_google_play_services_enable_text = 0x7f07007b;
        public static final int common_google_play_services_enable_title = 0x7f07007a;
        public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f070075;
        public static final int common_google_play_services_install_button = 0x7f070079;
        public static final int common_google_play_services_install_text_phone = 0x7f070077;
        public static final int common_google_play_services_install_text_tablet = 0x7f070078;
        public static final int common_google_play_services_install_title = 0x7f070076;
        public static final int common_google_play_services_invalid_account_text = 0x7f070084;
        public static final int common_google_play_services_invalid_account_title = 0x7f070083;
        public static final int common_google_play_services_needs_enabling_title = 0x7f070074;
        public static final int common_google_play_services_network_error_text = 0x7f070082;
        public static final int common_google_play_services_network_error_title = 0x7f070081;
        public static final int common_google_play_services_notification_needs_installation_title = 0x7f070071;
        public static final int common_google_play_services_notification_needs_update_title = 0x7f070072;
        public static final int common_google_play_services_notification_ticker = 0x7f070070;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f07008e;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f07008d;
        public static final int common_google_play_services_unknown_issue = 0x7f070085;
        public static final int common_google_play_services_unsupported_text = 0x7f070087;
        public static final int common_google_play_services_unsupported_title = 0x7f070086;
        public static final int common_google_play_services_update_button = 0x7f070088;
        public static final int common_google_play_services_update_text = 0x7f07007f;
        public static final int common_google_play_services_update_title = 0x7f07007d;
        public static final int common_open_on_phone = 0x7f07008b;
        public static final int common_signin_button_text = 0x7f070089;
        public static final int common_signin_button_text_long = 0x7f07008a;
        public static final int commono_google_play_services_api_unavailable_text = 0x7f07008c;
        /**
         * iknow, copy_right, the three menu_item_ fields, app_info and version_info run from
         * 0x7f070031 to 0x7f070037 in that order.
         */
        public static final int copy_right = 0x7f070032;
        public static final int counterclockwise_dsc = 0x7f070021;
        public static final int dont_need_upgrade_message = 0x7f070039;
        public static final int download_prompt = 0x7f07003b;
        public static final int email = 0x7f07003f;
        public static final int end_date_content = 0x7f070050;
        public static final int end_datetime = 0x7f070046;
        public static final int end_time_content = 0x7f07004e;
        /**
         * footprint (0x7f070041) and footline (0x7f070042) each have a _nospace twin, at
         * 0x7f070043 and 0x7f070044 respectively.
         */
        public static final int footline = 0x7f070042;
        public static final int footline_nospace = 0x7f070044;
        public static final int footprint = 0x7f070041;
        public static final int footprint_nospace = 0x7f070043;
        public static final int frame_color = 0x7f07006a;
        public static final int gallery_tip = 0x7f070026;
        public static final int gps_button = 0x7f07005f;
        /**
         * The seven guide_ fields fill 0x7f07002a through 0x7f070030 without gaps.
         */
        public static final int guide_edit_title = 0x7f07002a;
        public static final int guide_line_setting_usage = 0x7f070030;
        public static final int guide_line_usage = 0x7f07002f;
        public static final int guide_map_usage = 0x7f07002c;
        public static final int guide_photo_usage = 0x7f07002b;
        public static final int guide_point_setting_usage = 0x7f07002d;
        public static final int guide_turnon_title = 0x7f07002e;
        public static final int highest_speed = 0x7f070049;
        public static final int highest_speed_content = 0x7f070053;
        public static final int highest_speed_unit_content = 0x7f07005b;
        /**
         * hint_reset, hint_off and hint_cancel run from 0x7f070066 to 0x7f070068 in that order.
         */
        public static final int hint_cancel = 0x7f070068;
        public static final int hint_off = 0x7f070067;
        public static final int hint_reset = 0x7f070066;
        public static final int iknow = 0x7f070031;
        public static final int label_footprint = 0x7f070001;
        public static final int label_share = 0x7f070002;
        public static final int line_color = 0x7f070069;
        public static final int market_info = 0x7f07003a;
        public static final int menu_item_help = 0x7f070034;
        public static final int menu_item_message = 0x7f070035;
        public static final int menu_item_upgrade = 0x7f070033;
        public static final int need_upgrade_message = 0x7f070038;
        public static final int notification_line_content = 0x7f07006f;
        public static final int notification_line_title = 0x7f07006e;
        public static final int ok_string = 0x7f07001e;
        /**
         * A photo_ field that has a _sample entry gets it at the next value, as photo_subject
         * 0x7f070008 with photo_subject_sample 0x7f070009; photo_altitude and photo_clock_scale
         * also carry a _unit entry two above the label.
         */
        public static final int photo_altitude = 0x7f070013;
        public static final int photo_altitude_note = 0x7f070016;
        public static final int photo_altitude_sample = 0x7f070014;
        public static final int photo_altitude_unit = 0x7f070015;
        public static final int photo_clock_scale = 0x7f07000e;
        public static final int photo_clock_scale_sample = 0x7f07000f;
        public static final int photo_clock_scale_unit = 0x7f070010;
        public static final int photo_date = 0x7f07000a;
        public static final int photo_date_sample = 0x7f07000b;
        public static final int photo_divide = 0x7f07001b;
        public static final int photo_dsc = 0x7f070003;
        public static final int photo_frame = 0x7f07001a;
        public static final int photo_location = 0x7f070011;
        public static final int photo_location_sample = 0x7f070012;
        public static final int photo_signature = 0x7f070018;
        public static final int photo_signature_sample = 0x7f070019;
        public static final int photo_subject = 0x7f070008;
        public static final int photo_subject_sample = 0x7f070009;
        /**
         * Its sample entry at the next value, 0x7f07001d, is spelled photo_textsize_sample.
         */
        public static final int photo_text_size = 0x7f07001c;
        public static final int photo_textsize_sample = 0x7f07001d;
        public static final int photo_time = 0x7f07000c;
        public static final int photo_time_sample = 0x7f07000d;
        public static final int satellite_map = 0x7f07006c;
        public static final int save_and_share = 0x7f07005d;
        public static final int save_only = 0x7f07005e;
        public static final int saved = 0x7f070024;
        public static final int select_button = 0x7f070065;
        public static final int settings_button = 0x7f070063;
        public static final int share_from_locard = 0x7f07003e;
        public static final int share_tip = 0x7f070027;
        public static final int snapshot_desc = 0x7f07006d;
        public static final int speed_unit_hour = 0x7f070058;
        public static final int start_date_content = 0x7f07004f;
        public static final int start_datetime = 0x7f070045;
        public static final int start_time_content = 0x7f07004d;
        public static final int style_color = 0x7f07006b;
        public static final int subs_account = 0x7f070040;
        /**
         * switch_button, switch_on and switch_off take 0x7f070060 to 0x7f070062, so switch_off
         * holds the higher value of the pair.
         */
        public static final int switch_button = 0x7f070060;
        public static final int switch_off = 0x7f070062;
        public static final int switch_on = 0x7f070061;
        public static final int total_distance = 0x7f070048;
        public static final int total_distance_content = 0x7f070052;
        public static final int total_distance_unit_content = 0x7f07005a;
        public static final int total_path_content = 0x7f07004a;
        public static final int total_path_unit_content = 0x7f070054;
        public static final int total_time_content = 0x7f07004b;
        public static final int total_time_unit_content = 0x7f070055;
        /**
         * A separate entry from total_time_unit_content, one value above it.
         */
        public static final int total_time_unit_content_noday = 0x7f070056;
        public static final int version_info = 0x7f070037;
        public static final int welcome_words = 0x7f070029;
        /**
         * who_dsc, where_dsc, when_dsc and what_dsc occupy 0x7f070004 to 0x7f070007 in the order
         * where, when, who, what, right after photo_dsc at 0x7f070003.
         */
        public static final int what_dsc = 0x7f070007;
        public static final int when_dsc = 0x7f070005;
        public static final int where_dsc = 0x7f070004;
        public static final int who_dsc = 0x7f070006;
}
