/*
 * Fixed int ids for string resources, one per name, so code can fetch a string by constant. Each
 * value must equal the id the string has in the built app. Otherwise a lookup returns another
 * string or throws Resources.NotFoundException. The entries are sorted by name, and their ids rise
 * strictly in the same order.
 */
package app.ids;

/**
 * Resource ids for string values declared under {@code res/values/}.
 */
public final class StringResourceIds {

    /**
     * The abc_ entries are consecutive, rising by one per name from here to
     * abc_toolbar_collapse_description. Changing one value without the others breaks that run.
     */
    public static final int abc_action_bar_home_description = 2131755008;
    public static final int abc_action_bar_up_description = 2131755009;
    public static final int abc_action_menu_overflow_description = 2131755010;
    public static final int abc_action_mode_done = 2131755011;
    public static final int abc_activity_chooser_view_see_all = 2131755012;
    public static final int abc_activitychooserview_choose_application = 2131755013;
    public static final int abc_capital_off = 2131755014;
    public static final int abc_capital_on = 2131755015;
    public static final int abc_font_family_body_1_material = 2131755016;
    public static final int abc_font_family_body_2_material = 2131755017;
    public static final int abc_font_family_button_material = 2131755018;
    public static final int abc_font_family_caption_material = 2131755019;
    public static final int abc_font_family_display_1_material = 2131755020;
    public static final int abc_font_family_display_2_material = 2131755021;
    public static final int abc_font_family_display_3_material = 2131755022;
    public static final int abc_font_family_display_4_material = 2131755023;
    public static final int abc_font_family_headline_material = 2131755024;
    public static final int abc_font_family_menu_material = 2131755025;
    public static final int abc_font_family_subhead_material = 2131755026;
    public static final int abc_font_family_title_material = 2131755027;
    public static final int abc_menu_alt_shortcut_label = 2131755028;
    public static final int abc_menu_ctrl_shortcut_label = 2131755029;
    public static final int abc_menu_delete_shortcut_label = 2131755030;
    public static final int abc_menu_enter_shortcut_label = 2131755031;
    public static final int abc_menu_function_shortcut_label = 2131755032;
    public static final int abc_menu_meta_shortcut_label = 2131755033;
    public static final int abc_menu_shift_shortcut_label = 2131755034;
    public static final int abc_menu_space_shortcut_label = 2131755035;
    public static final int abc_menu_sym_shortcut_label = 2131755036;
    public static final int abc_prepend_shortcut_label = 2131755037;
    public static final int abc_search_hint = 2131755038;
    public static final int abc_searchview_description_clear = 2131755039;
    public static final int abc_searchview_description_query = 2131755040;
    public static final int abc_searchview_description_search = 2131755041;
    public static final int abc_searchview_description_submit = 2131755042;
    public static final int abc_searchview_description_voice = 2131755043;
    public static final int abc_shareactionprovider_share_with = 2131755044;
    public static final int abc_shareactionprovider_share_with_application = 2131755045;
    public static final int abc_toolbar_collapse_description = 2131755046;
    /**
     * The ids after the abc_ run are not consecutive. A new entry must take the id its resource
     * actually has, not the next free number.
     */
    public static final int app_name = 2131755048;
    /**
     * The entries whose names end in behavior sit between app_name and cancel_reason_header in
     * both name order and id order.
     */
    public static final int appbar_scrolling_view_behavior = 2131755049;
    public static final int bottom_sheet_behavior = 2131755051;
    /**
     * cancel_reason_header and character_counter_pattern are the entries closest in id to the abc_
     * run and the behavior names.
     */
    public static final int cancel_reason_header = 2131755053;
    public static final int character_counter_content_description = 2131755054;
    public static final int character_counter_pattern = 2131755055;
    public static final int fab_transformation_scrim_behavior = 2131755091;
    public static final int fab_transformation_sheet_behavior = 2131755092;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755094;
    public static final int menu_search = 2131755096;
    public static final int mtrl_chip_close_icon_content_description = 2131755097;
    /**
     * The five password-related names that follow are listed in name order, with ids rising one by
     * one from here.
     */
    public static final int password_toggle_content_description = 2131755103;
    public static final int path_password_eye = 2131755104;
    public static final int path_password_eye_mask_strike_through = 2131755105;
    public static final int path_password_eye_mask_visible = 2131755106;
    public static final int path_password_strike_through = 2131755107;
    /**
     * rupees is placed by its name, so its id sits between the path_ entries and
     * search_menu_title.
     */
    public static final int rupees = 2131755111;
    public static final int search_menu_title = 2131755112;
    public static final int status_bar_notification_info_overflow = 2131755115;
    /**
     * The last and highest id here. An entry added after it must keep the name and id order.
     */
    public static final int title_activity_pwecredit_card = 2131755119;

}
