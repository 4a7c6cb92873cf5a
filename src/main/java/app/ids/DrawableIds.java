/*
 * Holds 170 public static final int constants named after drawables, with no methods and no state.
 * Other code reads a value through its field name instead of writing the literal number. Each
 * field is a compile-time constant, so javac copies its value into every class that reads it, and
 * those classes can use it as a switch case label. A changed number reaches a caller only when
 * that caller is recompiled too.
 */
package app.ids;

/**
 * Declares only static fields, so callers read them through the class name and never need an
 * instance.
 */
public final class DrawableIds {
  /**
   * Values rise strictly in declaration order, from 2131230726 here to 2131230965 at wallet_icon.
   * That span holds 240 numbers, but only 170 are used, which leaves 70 spread over 18 gaps. The
   * abc_ block is contiguous: this field's number plus 83 gives abc_vector_test's 2131230809.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

  public static final int abc_action_bar_item_background_material = 2131230727;

  public static final int abc_btn_borderless_material = 2131230728;

  public static final int abc_btn_check_material = 2131230729;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;

  public static final int abc_btn_colored_material = 2131230732;

  public static final int abc_btn_default_mtrl_shape = 2131230733;

  public static final int abc_btn_radio_material = 2131230734;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;

  public static final int abc_cab_background_internal_bg = 2131230739;

  public static final int abc_cab_background_top_material = 2131230740;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230741;

  public static final int abc_control_background_material = 2131230742;

  public static final int abc_dialog_material_background = 2131230743;

  public static final int abc_edit_text_material = 2131230744;

  public static final int abc_ic_ab_back_material = 2131230745;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;

  public static final int abc_ic_clear_material = 2131230747;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

  public static final int abc_ic_go_search_api_material = 2131230749;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;

  public static final int abc_ic_menu_overflow_material = 2131230752;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;

  public static final int abc_ic_search_api_material = 2131230756;

  public static final int abc_ic_star_black_16dp = 2131230757;

  public static final int abc_ic_star_black_36dp = 2131230758;

  public static final int abc_ic_star_black_48dp = 2131230759;

  public static final int abc_ic_star_half_black_16dp = 2131230760;

  public static final int abc_ic_star_half_black_36dp = 2131230761;

  public static final int abc_ic_star_half_black_48dp = 2131230762;

  public static final int abc_ic_voice_search_api_material = 2131230763;

  public static final int abc_item_background_holo_dark = 2131230764;

  public static final int abc_item_background_holo_light = 2131230765;

  public static final int abc_list_divider_material = 2131230766;

  public static final int abc_list_divider_mtrl_alpha = 2131230767;

  public static final int abc_list_focused_holo = 2131230768;

  public static final int abc_list_longpressed_holo = 2131230769;

  public static final int abc_list_pressed_holo_dark = 2131230770;

  public static final int abc_list_pressed_holo_light = 2131230771;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230772;

  public static final int abc_list_selector_background_transition_holo_light = 2131230773;

  public static final int abc_list_selector_disabled_holo_dark = 2131230774;

  public static final int abc_list_selector_disabled_holo_light = 2131230775;

  public static final int abc_list_selector_holo_dark = 2131230776;

  public static final int abc_list_selector_holo_light = 2131230777;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;

  public static final int abc_popup_background_mtrl_mult = 2131230779;

  public static final int abc_ratingbar_indicator_material = 2131230780;

  public static final int abc_ratingbar_material = 2131230781;

  public static final int abc_ratingbar_small_material = 2131230782;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230787;

  public static final int abc_seekbar_thumb_material = 2131230788;

  public static final int abc_seekbar_tick_mark_material = 2131230789;

  public static final int abc_seekbar_track_material = 2131230790;

  public static final int abc_spinner_mtrl_am_alpha = 2131230791;

  public static final int abc_spinner_textfield_background_material = 2131230792;

  public static final int abc_switch_thumb_material = 2131230793;

  public static final int abc_switch_track_mtrl_alpha = 2131230794;

  public static final int abc_tab_indicator_material = 2131230795;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230796;

  public static final int abc_text_cursor_material = 2131230797;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230799;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230803;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230804;

  public static final int abc_textfield_default_mtrl_alpha = 2131230805;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;

  public static final int abc_textfield_search_material = 2131230808;

  public static final int abc_vector_test = 2131230809;

  /**
   * Continues the abc_ run without a gap: 2131230809 plus 1 gives 2131230810, and the run goes on
   * through axis_bank at 2131230814.
   */
  public static final int amex_icon = 2131230810;

  public static final int atm_icon = 2131230811;

  public static final int avd_hide_password = 2131230812;

  public static final int avd_show_password = 2131230813;

  public static final int axis_bank = 2131230814;

  /**
   * The largest early jump: 2131230814 to 2131230825 skips ten numbers, 2131230815 through
   * 2131230824. Code must read each id from its own field and must not add an offset to a
   * neighbour.
   */
  public static final int cancel_search_grey = 2131230825;

  public static final int commando_secure_icon = 2131230826;

  public static final int custom_background_white = 2131230827;

  /**
   * Skips 2131230828 and 2131230829 after custom_background_white.
   */
  public static final int custom_toast_background = 2131230830;

  public static final int dankort_icon = 2131230831;

  public static final int debit_icon = 2131230832;

  public static final int design_bottom_navigation_item_background = 2131230833;

  public static final int design_fab_background = 2131230834;

  public static final int design_ic_visibility = 2131230835;

  public static final int design_ic_visibility_off = 2131230836;

  public static final int design_password_eye = 2131230837;

  public static final int design_snackbar_background = 2131230838;

  public static final int diners_club_icon = 2131230839;

  public static final int discover_icon = 2131230840;

  public static final int elo_icon = 2131230841;

  /**
   * The widest gap in the class: elo_icon's 2131230841 to 2131230870 leaves 28 numbers unused.
   */
  public static final int grid_item_background = 2131230870;

  /**
   * Skips one number, 2131230871.
   */
  public static final int ic_bit_ssl = 2131230872;

  /**
   * Skips 2131230873 and 2131230874.
   */
  public static final int ic_checked = 2131230875;

  public static final int ic_close_black_24dp = 2131230877;

  public static final int ic_credit_card_new = 2131230878;

  public static final int ic_debit_atm_new = 2131230879;

  public static final int ic_debit_card_new = 2131230880;

  public static final int ic_default_card_type = 2131230881;

  /**
   * Skips 2131230882, and the next field skips 2131230884, so even neighbouring ic_ fields are not
   * one apart.
   */
  public static final int ic_drop_down = 2131230883;

  public static final int ic_emi_option = 2131230885;

  /**
   * Jumps five numbers, from 2131230885 to 2131230891.
   */
  public static final int ic_master_card_icon = 2131230891;

  public static final int ic_mtrl_chip_checked_black = 2131230893;

  public static final int ic_mtrl_chip_checked_circle = 2131230894;

  public static final int ic_mtrl_chip_close_circle = 2131230895;

  public static final int ic_netbanking_new = 2131230896;

  public static final int ic_ola_money = 2131230897;

  /**
   * Skips 2131230898 after ic_ola_money.
   */
  public static final int ic_pci_dss = 2131230899;

  /**
   * Skips three numbers, 2131230900 through 2131230902.
   */
  public static final int ic_pwe_close_red = 2131230903;

  public static final int ic_pwe_discount = 2131230904;

  public static final int ic_pwe_forward_arrow_red = 2131230905;

  public static final int ic_pwe_white_arrow = 2131230906;

  /**
   * Skips 2131230907, and the next field skips 2131230909.
   */
  public static final int ic_refresh = 2131230908;

  public static final int ic_saved_card_new = 2131230910;

  /**
   * Jumps four numbers, 2131230911 through 2131230914.
   */
  public static final int ic_unchecked = 2131230915;

  public static final int ic_up_arrow = 2131230917;

  public static final int ic_upi_new = 2131230918;

  /**
   * Skips four numbers, 2131230919 through 2131230922.
   */
  public static final int ic_wallet_new = 2131230923;

  /**
   * The last gap skips three numbers. From here to the end each field is exactly one above the one
   * before: 2131230927 plus 38 steps gives wallet_icon's 2131230965.
   */
  public static final int icon_mastercard_large = 2131230927;

  public static final int icon_visa_large = 2131230928;

  public static final int jcb_icon = 2131230929;

  public static final int listview_background = 2131230930;

  public static final int maestro_icon = 2131230931;

  public static final int max_icon_grey = 2131230932;

  public static final int maximize_image_icon_click_effect = 2131230933;

  public static final int mtrl_snackbar_background = 2131230934;

  public static final int mtrl_tabs_default_indicator = 2131230935;

  public static final int navigation_empty_icon = 2131230936;

  public static final int net_bank_icon = 2131230937;

  public static final int notification_action_background = 2131230938;

  public static final int notification_bg = 2131230939;

  public static final int notification_bg_low = 2131230940;

  public static final int notification_bg_low_normal = 2131230941;

  public static final int notification_bg_low_pressed = 2131230942;

  public static final int notification_bg_normal = 2131230943;

  public static final int notification_bg_normal_pressed = 2131230944;

  public static final int notification_icon_background = 2131230945;

  public static final int notification_template_icon_bg = 2131230946;

  public static final int notification_template_icon_low_bg = 2131230947;

  public static final int notification_tile_bg = 2131230948;

  public static final int notify_panel_notification_icon_bg = 2131230949;

  public static final int ola_complete_icon = 2131230950;

  public static final int placeholder = 2131230951;

  public static final int powered_by_eb_icon = 2131230952;

  public static final int progress = 2131230953;

  public static final int pwe_custom_button = 2131230954;

  public static final int remove_icon = 2131230955;

  public static final int rupay_icon = 2131230956;

  public static final int search_icon_grey = 2131230957;

  public static final int selected_icon = 2131230958;

  public static final int swipe_image_click_effect = 2131230959;

  public static final int toolbar_gradient = 2131230960;

  public static final int tooltip_frame_dark = 2131230961;

  public static final int tooltip_frame_light = 2131230962;

  public static final int union_pay_icon = 2131230963;

  public static final int visa_electron = 2131230964;

  /**
   * The highest value, 2131230965, is still positive and below the int maximum of 2147483647, so
   * every field fits the int type.
   */
  public static final int wallet_icon = 2131230965;
}
