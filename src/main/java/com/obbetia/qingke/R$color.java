/*
 * Maps each color resource name to the integer ID that Android resource lookups take, so code can
 * ask for a color by constant rather than by string. Each field is an int constant with no
 * behavior of its own. A caller passes one to a lookup such as Resources.getColor or
 * ContextCompat.getColor, which returns the color chosen for the current configuration. All 126
 * IDs share the high bytes 0x7f0b, the package and type part of an Android resource ID, and differ
 * only in the low 16-bit entry index. No field depends on another, and no call order applies.
 */
package com.obbetia.qingke;

/**
 * Final and holding only static constants, so callers use its fields directly and no instance ever
 * carries state.
 */
public final class R$color {
    /**
     * Entry indices fall in two runs, each numbered in the file's alphabetical order. The lower
     * run covers 0x0000 to 0x0067 and has 104 names. The upper run covers 0x0068 to 0x007d and has
     * 22 names, starting here. So a field's place in the file does not predict its number: this
     * one is 0x68, while abc_input_method_navigation_guard four lines below is 0x00.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0b0068;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0b0069;
    public static final int abc_btn_colored_borderless_text_material = 0x7f0b006a;
    public static final int abc_color_highlight_material = 0x7f0b006b;
    /**
     * Lowest index in the type, 0x0000. The lower run counts up from here to white_sub at 0x0067,
     * stepping over any name that belongs to the upper run.
     */
    public static final int abc_input_method_navigation_guard = 0x7f0b0000;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0b006c;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0b006d;
    public static final int abc_primary_text_material_dark = 0x7f0b006e;
    public static final int abc_primary_text_material_light = 0x7f0b006f;
    /**
     * abc_search_url_text sits in the upper run at 0x70. The three names that extend it on the
     * next lines sit in the lower run at 0x01 to 0x03, so names sharing a prefix need not have
     * neighbouring numbers.
     */
    public static final int abc_search_url_text = 0x7f0b0070;
    public static final int abc_search_url_text_normal = 0x7f0b0001;
    public static final int abc_search_url_text_pressed = 0x7f0b0002;
    public static final int abc_search_url_text_selected = 0x7f0b0003;
    public static final int abc_secondary_text_material_dark = 0x7f0b0071;
    public static final int abc_secondary_text_material_light = 0x7f0b0072;
    /**
     * The seven abc_tint_ names take consecutive upper-run indices, 0x73 through 0x79. The next
     * upper-run name in the file is selector_main_color at 0x7a.
     */
    public static final int abc_tint_btn_checkable = 0x7f0b0073;
    public static final int abc_tint_default = 0x7f0b0074;
    public static final int abc_tint_edittext = 0x7f0b0075;
    public static final int abc_tint_seek_thumb = 0x7f0b0076;
    public static final int abc_tint_spinner = 0x7f0b0077;
    public static final int abc_tint_switch_thumb = 0x7f0b0078;
    public static final int abc_tint_switch_track = 0x7f0b0079;
    public static final int accent_material_dark = 0x7f0b0004;
    public static final int accent_material_light = 0x7f0b0005;
    public static final int actionsheet_blue = 0x7f0b0006;
    public static final int add_washer = 0x7f0b0007;
    public static final int alertdialog_bg = 0x7f0b0008;
    public static final int background_floating_material_dark = 0x7f0b0009;
    public static final int background_floating_material_light = 0x7f0b000a;
    public static final int background_material_dark = 0x7f0b000b;
    public static final int background_material_light = 0x7f0b000c;
    public static final int background_tab_pressed = 0x7f0b000d;
    public static final int bg_easy_sliding_tabs_pressed = 0x7f0b000e;
    /**
     * Like every field here, black is a compile-time constant, so a class that reads it holds
     * 0x7f0b000f itself. Changing the number here without rebuilding such classes leaves them
     * looking up the old ID.
     */
    public static final int black = 0x7f0b000f;
    public static final int bright_foreground_disabled_material_dark = 0x7f0b0010;
    public static final int bright_foreground_disabled_material_light = 0x7f0b0011;
    public static final int bright_foreground_inverse_material_dark = 0x7f0b0012;
    public static final int bright_foreground_inverse_material_light = 0x7f0b0013;
    public static final int bright_foreground_material_dark = 0x7f0b0014;
    public static final int bright_foreground_material_light = 0x7f0b0015;
    public static final int button_material_dark = 0x7f0b0016;
    public static final int button_material_light = 0x7f0b0017;
    public static final int coupon_used_orange = 0x7f0b0018;
    public static final int default_textblack = 0x7f0b0019;
    public static final int default_textgray = 0x7f0b001a;
    public static final int design_fab_shadow_end_color = 0x7f0b001b;
    public static final int design_fab_shadow_mid_color = 0x7f0b001c;
    public static final int design_fab_shadow_start_color = 0x7f0b001d;
    public static final int design_fab_stroke_end_inner_color = 0x7f0b001e;
    public static final int design_fab_stroke_end_outer_color = 0x7f0b001f;
    public static final int design_fab_stroke_top_inner_color = 0x7f0b0020;
    public static final int design_fab_stroke_top_outer_color = 0x7f0b0021;
    public static final int design_snackbar_background_color = 0x7f0b0022;
    public static final int design_textinput_error_color_dark = 0x7f0b0023;
    public static final int design_textinput_error_color_light = 0x7f0b0024;
    public static final int detele_washer = 0x7f0b0025;
    public static final int dim_foreground_disabled_material_dark = 0x7f0b0026;
    public static final int dim_foreground_disabled_material_light = 0x7f0b0027;
    public static final int dim_foreground_material_dark = 0x7f0b0028;
    public static final int dim_foreground_material_light = 0x7f0b0029;
    public static final int foreground_material_dark = 0x7f0b002a;
    public static final int foreground_material_light = 0x7f0b002b;
    public static final int free = 0x7f0b002c;
    public static final int gray_light = 0x7f0b002d;
    public static final int gray_line = 0x7f0b002e;
    public static final int gray_solid = 0x7f0b002f;
    public static final int green = 0x7f0b0030;
    public static final int highlighted_text_material_dark = 0x7f0b0031;
    public static final int highlighted_text_material_light = 0x7f0b0032;
    public static final int hint_foreground_material_dark = 0x7f0b0033;
    public static final int hint_foreground_material_light = 0x7f0b0034;
    public static final int is_work = 0x7f0b0035;
    public static final int item_reg = 0x7f0b0036;
    public static final int linegray = 0x7f0b0037;
    /**
     * A lookup with this ID returns whichever main_color value matches the current configuration.
     * If the number matched no entry in the packaged resource table, the lookup would throw
     * Resources.NotFoundException rather than return a default.
     */
    public static final int main_color = 0x7f0b0038;
    public static final int main_color_dark = 0x7f0b0039;
    public static final int material_blue_grey_800 = 0x7f0b003a;
    public static final int material_blue_grey_900 = 0x7f0b003b;
    public static final int material_blue_grey_950 = 0x7f0b003c;
    public static final int material_deep_teal_200 = 0x7f0b003d;
    public static final int material_deep_teal_500 = 0x7f0b003e;
    public static final int material_grey_100 = 0x7f0b003f;
    public static final int material_grey_300 = 0x7f0b0040;
    public static final int material_grey_50 = 0x7f0b0041;
    public static final int material_grey_600 = 0x7f0b0042;
    public static final int material_grey_800 = 0x7f0b0043;
    public static final int material_grey_850 = 0x7f0b0044;
    public static final int material_grey_900 = 0x7f0b0045;
    public static final int primary_dark_material_dark = 0x7f0b0046;
    public static final int primary_dark_material_light = 0x7f0b0047;
    public static final int primary_material_dark = 0x7f0b0048;
    public static final int primary_material_light = 0x7f0b0049;
    public static final int primary_text_default_material_dark = 0x7f0b004a;
    public static final int primary_text_default_material_light = 0x7f0b004b;
    public static final int primary_text_disabled_material_dark = 0x7f0b004c;
    public static final int primary_text_disabled_material_light = 0x7f0b004d;
    public static final int progress_end = 0x7f0b004e;
    public static final int progress_red_color = 0x7f0b004f;
    public static final int progress_start = 0x7f0b0050;
    public static final int red = 0x7f0b0051;
    public static final int ripple_material_dark = 0x7f0b0052;
    public static final int ripple_material_light = 0x7f0b0053;
    public static final int secondary_text_default_material_dark = 0x7f0b0054;
    public static final int secondary_text_default_material_light = 0x7f0b0055;
    public static final int secondary_text_disabled_material_dark = 0x7f0b0056;
    public static final int secondary_text_disabled_material_light = 0x7f0b0057;
    /**
     * selector_main_color and selector_white take 0x7a and 0x7b in the upper run.
     * serious_exception on the following line returns to the lower run at 0x58.
     */
    public static final int selector_main_color = 0x7f0b007a;
    public static final int selector_white = 0x7f0b007b;
    public static final int serious_exception = 0x7f0b0058;
    public static final int shadow_orange = 0x7f0b0059;
    public static final int shadow_red = 0x7f0b005a;
    public static final int slight_exception = 0x7f0b005b;
    public static final int surplus_time = 0x7f0b005c;
    public static final int switch_thumb_disabled_material_dark = 0x7f0b005d;
    public static final int switch_thumb_disabled_material_light = 0x7f0b005e;
    /**
     * The two switch_thumb_material names hold 0x7c and 0x7d, the highest indices in the type. Yet
     * they sit in the file between neighbours numbered 0x5e and 0x5f.
     */
    public static final int switch_thumb_material_dark = 0x7f0b007c;
    public static final int switch_thumb_material_light = 0x7f0b007d;
    public static final int switch_thumb_normal_material_dark = 0x7f0b005f;
    public static final int switch_thumb_normal_material_light = 0x7f0b0060;
    public static final int text1_balance = 0x7f0b0061;
    public static final int text2_balance = 0x7f0b0062;
    public static final int trans_black = 0x7f0b0063;
    public static final int transparent = 0x7f0b0064;
    public static final int view_gray_line = 0x7f0b0065;
    /**
     * white and white_sub close the lower run at 0x66 and 0x67. No two fields here share a value;
     * a repeated ID would make two names resolve to the same color.
     */
    public static final int white = 0x7f0b0066;
    public static final int white_sub = 0x7f0b0067;
}
