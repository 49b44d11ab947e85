/*
 * Maps each dimension resource name to the integer ID used to look up a size from Android
 * resources. Callers pass a field to lookups such as Resources.getDimension, getDimensionPixelSize
 * or getDimensionPixelOffset, which return the value for the current screen density and
 * configuration. For a dimension declared as 16dp on a density-2.0 screen, getDimensionPixelSize
 * gives 32. All 152 IDs begin 0x7f07 and differ only in the low 16-bit entry index, which runs
 * without gaps or repeats from 0x0000 to 0x0097. Fields are independent constants, with no shared
 * state or call order.
 */
package com.obbetia.qingke;

/**
 * Final and made only of static constants, so code reads its fields directly and never needs an
 * instance.
 */
public final class R$dimen {
    /**
     * The PromptsView_ names come first because this listing sorts uppercase before lowercase.
     * Their indices, 0x1b and 0x1c, start the run that follows file order up to 0x97.
     */
    public static final int PromptsView_textsize = 0x7f07001b;
    public static final int PromptsView_width = 0x7f07001c;
    public static final int abc_action_bar_content_inset_material = 0x7f07000c;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f07000d;
    /**
     * Indices 0x0000 to 0x001a go to a set of 27 entries scattered through the list, such as this
     * one at 0x01. Every other field takes 0x1b upward in the order it appears. So a neighbour's
     * number does not give this one: the line above is 0x0d and the line below is 0x0e.
     */
    public static final int abc_action_bar_default_height_material = 0x7f070001;
    public static final int abc_action_bar_default_padding_end_material = 0x7f07000e;
    public static final int abc_action_bar_default_padding_start_material = 0x7f07000f;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07001d;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f07001e;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f07001f;
    public static final int abc_action_bar_progress_bar_size = 0x7f070002;
    public static final int abc_action_bar_stacked_max_height = 0x7f070020;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f070021;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f070022;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070023;
    public static final int abc_action_button_min_height_material = 0x7f070024;
    public static final int abc_action_button_min_width_material = 0x7f070025;
    public static final int abc_action_button_min_width_overflow_material = 0x7f070026;
    /**
     * abc_alert_dialog_button_bar_height holds 0x0000, the lowest index in the type, even though
     * it appears well down the abc_ group.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f070000;
    public static final int abc_button_inset_horizontal_material = 0x7f070027;
    public static final int abc_button_inset_vertical_material = 0x7f070028;
    public static final int abc_button_padding_horizontal_material = 0x7f070029;
    public static final int abc_button_padding_vertical_material = 0x7f07002a;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f07002b;
    public static final int abc_config_prefDialogWidth = 0x7f070005;
    public static final int abc_control_corner_material = 0x7f07002c;
    public static final int abc_control_inset_material = 0x7f07002d;
    public static final int abc_control_padding_material = 0x7f07002e;
    /**
     * The four abc_dialog_fixed_ names hold consecutive low indices 0x06 to 0x09. The two
     * abc_dialog_min_width_ names a few lines later continue with 0x0a and 0x0b.
     */
    public static final int abc_dialog_fixed_height_major = 0x7f070006;
    public static final int abc_dialog_fixed_height_minor = 0x7f070007;
    public static final int abc_dialog_fixed_width_major = 0x7f070008;
    public static final int abc_dialog_fixed_width_minor = 0x7f070009;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f07002f;
    public static final int abc_dialog_min_width_major = 0x7f07000a;
    public static final int abc_dialog_min_width_minor = 0x7f07000b;
    public static final int abc_dialog_padding_material = 0x7f070030;
    public static final int abc_dialog_padding_top_material = 0x7f070031;
    public static final int abc_disabled_alpha_material_dark = 0x7f070032;
    public static final int abc_disabled_alpha_material_light = 0x7f070033;
    public static final int abc_dropdownitem_icon_width = 0x7f070034;
    public static final int abc_dropdownitem_text_padding_left = 0x7f070035;
    public static final int abc_dropdownitem_text_padding_right = 0x7f070036;
    public static final int abc_edit_text_inset_bottom_material = 0x7f070037;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f070038;
    public static final int abc_edit_text_inset_top_material = 0x7f070039;
    public static final int abc_floating_window_z = 0x7f07003a;
    public static final int abc_list_item_padding_horizontal_material = 0x7f07003b;
    public static final int abc_panel_menu_list_width = 0x7f07003c;
    public static final int abc_progress_bar_height_material = 0x7f07003d;
    public static final int abc_search_view_preferred_height = 0x7f07003e;
    public static final int abc_search_view_preferred_width = 0x7f07003f;
    public static final int abc_seekbar_track_background_height_material = 0x7f070040;
    public static final int abc_seekbar_track_progress_height_material = 0x7f070041;
    public static final int abc_select_dialog_padding_start_material = 0x7f070042;
    public static final int abc_switch_padding = 0x7f070018;
    public static final int abc_text_size_body_1_material = 0x7f070043;
    public static final int abc_text_size_body_2_material = 0x7f070044;
    public static final int abc_text_size_button_material = 0x7f070045;
    public static final int abc_text_size_caption_material = 0x7f070046;
    public static final int abc_text_size_display_1_material = 0x7f070047;
    public static final int abc_text_size_display_2_material = 0x7f070048;
    public static final int abc_text_size_display_3_material = 0x7f070049;
    public static final int abc_text_size_display_4_material = 0x7f07004a;
    public static final int abc_text_size_headline_material = 0x7f07004b;
    public static final int abc_text_size_large_material = 0x7f07004c;
    public static final int abc_text_size_medium_material = 0x7f07004d;
    public static final int abc_text_size_menu_header_material = 0x7f07004e;
    public static final int abc_text_size_menu_material = 0x7f07004f;
    public static final int abc_text_size_small_material = 0x7f070050;
    public static final int abc_text_size_subhead_material = 0x7f070051;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f070003;
    public static final int abc_text_size_title_material = 0x7f070052;
    public static final int abc_text_size_title_material_toolbar = 0x7f070004;
    /**
     * actionbar_size (0x19) and activity_horizontal_margin (0x1a) belong to the low set.
     * activity_vertical_margin, two lines down, sits in the ordered run at 0x53, so the two
     * activity margins are far apart numerically.
     */
    public static final int actionbar_size = 0x7f070019;
    public static final int activity_horizontal_margin = 0x7f07001a;
    public static final int activity_vertical_margin = 0x7f070053;
    public static final int bindaccout_item_height = 0x7f070054;
    /**
     * The eight common_search_bar_ names take consecutive indices 0x55 to 0x5c, in the same order
     * as their spelling.
     */
    public static final int common_search_bar_btncancel_text_size = 0x7f070055;
    public static final int common_search_bar_editview_text_size = 0x7f070056;
    public static final int common_search_bar_inner_left_and_right = 0x7f070057;
    public static final int common_search_bar_inner_top_and_bottom = 0x7f070058;
    public static final int common_search_bar_outer = 0x7f070059;
    public static final int common_search_bar_outer_left = 0x7f07005a;
    public static final int common_search_bar_outer_right = 0x7f07005b;
    public static final int common_search_bar_outer_top_and_bottom = 0x7f07005c;
    public static final int crop_bar_height = 0x7f07005d;
    public static final int design_appbar_elevation = 0x7f07005e;
    public static final int design_bottom_sheet_modal_elevation = 0x7f07005f;
    public static final int design_bottom_sheet_modal_peek_height = 0x7f070060;
    public static final int design_fab_border_width = 0x7f070061;
    public static final int design_fab_elevation = 0x7f070062;
    public static final int design_fab_image_size = 0x7f070063;
    public static final int design_fab_size_mini = 0x7f070064;
    public static final int design_fab_size_normal = 0x7f070065;
    public static final int design_fab_translation_z_pressed = 0x7f070066;
    public static final int design_navigation_elevation = 0x7f070067;
    public static final int design_navigation_icon_padding = 0x7f070068;
    public static final int design_navigation_icon_size = 0x7f070069;
    /**
     * design_navigation_max_width is in the low set at 0x10. The other design_navigation_ names on
     * the surrounding lines sit at 0x67, 0x68, 0x69, 0x6a and 0x6b.
     */
    public static final int design_navigation_max_width = 0x7f070010;
    public static final int design_navigation_padding_bottom = 0x7f07006a;
    public static final int design_navigation_separator_vertical_padding = 0x7f07006b;
    /**
     * The snackbar names split in two. action_inline_max_width, background_corner_radius,
     * extra_spacing_horizontal, max_width, min_width and padding_vertical_2lines hold 0x11 to
     * 0x16. elevation, padding_horizontal, padding_vertical and text_size hold 0x6c to 0x6f.
     */
    public static final int design_snackbar_action_inline_max_width = 0x7f070011;
    public static final int design_snackbar_background_corner_radius = 0x7f070012;
    public static final int design_snackbar_elevation = 0x7f07006c;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f070013;
    public static final int design_snackbar_max_width = 0x7f070014;
    public static final int design_snackbar_min_width = 0x7f070015;
    public static final int design_snackbar_padding_horizontal = 0x7f07006d;
    public static final int design_snackbar_padding_vertical = 0x7f07006e;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f070016;
    public static final int design_snackbar_text_size = 0x7f07006f;
    public static final int design_tab_max_width = 0x7f070070;
    public static final int design_tab_scrollable_min_width = 0x7f070017;
    public static final int design_tab_text_size = 0x7f070071;
    public static final int design_tab_text_size_2line = 0x7f070072;
    public static final int disabled_alpha_material_dark = 0x7f070073;
    public static final int disabled_alpha_material_light = 0x7f070074;
    public static final int guidepage_textsize = 0x7f070075;
    public static final int guidepage_textwidth = 0x7f070076;
    public static final int highlight_alpha_material_colored = 0x7f070077;
    public static final int highlight_alpha_material_dark = 0x7f070078;
    public static final int highlight_alpha_material_light = 0x7f070079;
    /**
     * Like every field here, item_top is a compile-time constant, so a class that reads it keeps
     * 0x7f07007a itself. A changed number here reaches such classes only once they are rebuilt. If
     * the number named no packaged entry, the lookup would throw Resources.NotFoundException.
     */
    public static final int item_top = 0x7f07007a;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f07007b;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f07007c;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f07007d;
    public static final int left_login_area_height = 0x7f07007e;
    public static final int left_login_avatar_size = 0x7f07007f;
    public static final int left_login_sub_text_size = 0x7f070080;
    public static final int left_login_text_size = 0x7f070081;
    public static final int list_padding = 0x7f070082;
    public static final int more_item_height = 0x7f070083;
    /**
     * The getter decides how a fractional size comes back. For a value of 24.6 pixels,
     * getDimension returns 24.6, getDimensionPixelOffset truncates to 24, and
     * getDimensionPixelSize rounds to 25.
     */
    public static final int notification_large_icon_height = 0x7f070084;
    public static final int notification_large_icon_width = 0x7f070085;
    public static final int notification_subtext_size = 0x7f070086;
    public static final int picture_pull_to_refresh_last_update_time_text_size = 0x7f070087;
    public static final int picture_pull_to_refresh_last_update_time_top_margin = 0x7f070088;
    public static final int reg_item_gap_size = 0x7f070089;
    public static final int reg_label_text_szie = 0x7f07008a;
    public static final int reg_label_width = 0x7f07008b;
    public static final int shadow_width = 0x7f07008c;
    public static final int slidingmenu_offset = 0x7f07008d;
    public static final int split_item_height = 0x7f07008e;
    public static final int text_item_top = 0x7f07008f;
    /**
     * The numbering follows spelling. text_size_l, _ls, _m, _s, _washer_state, _xl and _xs take
     * 0x90 to 0x96 in that order, so the numbers carry no ranking among these names.
     */
    public static final int text_size_l = 0x7f070090;
    public static final int text_size_ls = 0x7f070091;
    public static final int text_size_m = 0x7f070092;
    public static final int text_size_s = 0x7f070093;
    public static final int text_size_washer_state = 0x7f070094;
    public static final int text_size_xl = 0x7f070095;
    public static final int text_size_xs = 0x7f070096;
    /**
     * useravatar_item_height holds 0x97, the highest index. With 152 fields covering 0x0000 to
     * 0x0097 and no repeats, every index in that span names exactly one field.
     */
    public static final int useravatar_item_height = 0x7f070097;
}
