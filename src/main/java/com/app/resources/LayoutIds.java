/*
 * Holds integer constants, one per screen layout, numbered consecutively from 0x7f030000 to
 * 0x7f030018 in alphabetical order of field name.
 */
package com.app.resources;

/**
 * All 25 fields are static final int compile-time constants, so javac copies their values into
 * every class that reads them; after changing a value here, recompile those classes or they keep
 * the old number.
 */
public final class LayoutIds {
    public static final int baidu_map_view = 0x7f030000;
    public static final int color_item = 0x7f030001;
    public static final int footline_main = 0x7f030002;
    public static final int footline_main_fragment = 0x7f030003;
    public static final int footline_setting = 0x7f030004;
    public static final int footline_share = 0x7f030005;
    public static final int footline_share_fragment = 0x7f030006;
    public static final int footprint_share_fragment = 0x7f030007;
    public static final int fragment_footprint = 0x7f030008;
    public static final int fragment_share = 0x7f030009;
    public static final int google_map_view = 0x7f03000a;
    public static final int guide_pane_footline = 0x7f03000b;
    public static final int guide_pane_footprint = 0x7f03000c;
    public static final int guide_pane_general = 0x7f03000d;
    public static final int layout_actionbar = 0x7f03000e;
    public static final int layout_crop = 0x7f03000f;
    public static final int main_screen = 0x7f030010;
    public static final int notification_clicked = 0x7f030011;
    public static final int pane_footline = 0x7f030012;
    public static final int pane_footprint = 0x7f030013;
    public static final int photo_editor = 0x7f030014;
    public static final int pushed_messages = 0x7f030015;
    public static final int switch_choice = 0x7f030016;
    public static final int upgrade_description = 0x7f030017;
    /**
     * Highest value: 0x18 is 24, the zero-based index of the 25th field.
     */
    public static final int welcome_screen = 0x7f030018;
}
