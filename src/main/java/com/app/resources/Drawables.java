/*
 * Holds int identifiers for named drawable images as static final fields that callers read through
 * the class name. The values form one unbroken run: in alphabetical order of field name, each
 * value is one more than the one before. Most fields get their value where they are declared.
 * Twelve are blank finals that the static initializer assigns. They fill the gaps in the run, so
 * the full set still counts up with no holes or repeats.
 */
package com.app.resources;

/**
 * Final, so it cannot be subclassed, and every member is static, so callers use the values without
 * creating an instance.
 */
public final class Drawables {
    /**
     * First and lowest value of the run. There are 78 fields, ending at welcome_up with
     * 2130837581, and 2130837581 - 2130837504 + 1 = 78.
     */
    public static final int action_bar_icon = 2130837504;
    public static final int action_bar_icon_bg = 2130837505;
    /**
     * Blank final set in the static block. It is not a compile-time constant, so other classes
     * read it from this class at run time instead of copying the number in, and it cannot be a
     * switch case label or annotation value.
     */
    public static final int action_bar_title_bg;
    public static final int background = 2130837507;
    public static final int button_background_oval = 2130837508;
    public static final int button_background_rect = 2130837509;
    public static final int camera = 2130837510;
    public static final int cancel = 2130837511;
    public static final int change = 2130837512;
    public static final int common_full_open_on_phone = 2130837513;
    public static final int common_ic_googleplayservices = 2130837514;
    public static final int common_signin_btn_icon_dark = 2130837515;
    public static final int common_signin_btn_icon_disabled_dark = 2130837516;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837517;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837518;
    public static final int common_signin_btn_icon_disabled_light = 2130837519;
    public static final int common_signin_btn_icon_focus_dark = 2130837520;
    public static final int common_signin_btn_icon_focus_light = 2130837521;
    public static final int common_signin_btn_icon_light = 2130837522;
    public static final int common_signin_btn_icon_normal_dark = 2130837523;
    public static final int common_signin_btn_icon_normal_light = 2130837524;
    public static final int common_signin_btn_icon_pressed_dark = 2130837525;
    public static final int common_signin_btn_icon_pressed_light = 2130837526;
    public static final int common_signin_btn_text_dark = 2130837527;
    public static final int common_signin_btn_text_disabled_dark = 2130837528;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837529;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837530;
    public static final int common_signin_btn_text_disabled_light = 2130837531;
    public static final int common_signin_btn_text_focus_dark = 2130837532;
    public static final int common_signin_btn_text_focus_light = 2130837533;
    public static final int common_signin_btn_text_light = 2130837534;
    public static final int common_signin_btn_text_normal_dark = 2130837535;
    public static final int common_signin_btn_text_normal_light = 2130837536;
    public static final int common_signin_btn_text_pressed_dark = 2130837537;
    public static final int common_signin_btn_text_pressed_light = 2130837538;
    public static final int dialog_background = 2130837539;
    public static final int disabled_add_photo = 2130837540;
    /**
     * Gets 2130837541 in the static block, between disabled_add_photo (2130837540) and
     * disabled_home (2130837542).
     */
    public static final int disabled_footprint;
    public static final int disabled_home = 2130837542;
    public static final int disabled_photo = 2130837543;
    public static final int disabled_photos = 2130837544;
    public static final int disabled_share;
    public static final int enabled_add_photo = 2130837546;
    public static final int enabled_footprint;
    public static final int enabled_home = 2130837548;
    public static final int enabled_photo = 2130837549;
    public static final int enabled_photos = 2130837550;
    public static final int enabled_share;
    public static final int gps = 2130837552;
    public static final int guide_add_location = 2130837553;
    public static final int guide_create_card = 2130837554;
    public static final int guide_take_photo = 2130837555;
    /**
     * home_arrow (2130837556) and ic_launcher (2130837557) are both blank finals and fill two
     * neighbouring slots in the run.
     */
    public static final int home_arrow;
    public static final int ic_launcher;
    public static final int ic_plusone_medium_off_client = 2130837558;
    public static final int ic_plusone_small_off_client = 2130837559;
    public static final int ic_plusone_standard_off_client = 2130837560;
    public static final int ic_plusone_tall_off_client = 2130837561;
    public static final int line_icon = 2130837562;
    public static final int line_notification_icon;
    public static final int marker_here;
    public static final int message = 2130837565;
    public static final int off;
    public static final int on;
    public static final int point_icon = 2130837568;
    public static final int powered_by_google_dark = 2130837569;
    public static final int powered_by_google_light = 2130837570;
    public static final int push_icon;
    public static final int rotate_clockwise = 2130837572;
    public static final int rotate_counterclockwise = 2130837573;
    public static final int save = 2130837574;
    public static final int settings = 2130837575;
    public static final int share = 2130837576;
    public static final int tab_bg = 2130837577;
    public static final int table_background = 2130837578;
    public static final int upgrade = 2130837579;
    public static final int welcome_down = 2130837580;
    public static final int welcome_up = 2130837581;

    static {
        action_bar_title_bg = 2130837506;
        disabled_footprint = 2130837541;
        disabled_share = 2130837545;
        enabled_footprint = 2130837547;
        enabled_share = 2130837551;
        home_arrow = 2130837556;
        ic_launcher = 2130837557;
        line_notification_icon = 2130837563;
        marker_here = 2130837564;
        off = 2130837566;
        on = 2130837567;
        push_icon = 2130837571;
    }
}
