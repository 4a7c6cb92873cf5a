/*
 * Fixed int ids for the menu resources, for code that inflates a menu from a constant.
 */
package app.ids;

/**
 * Resource ids for menu XML files declared under {@code res/menu/}.
 */
public final class MenuResourceIds {

    /**
     * Each value must equal the id the menu has in the built app. Otherwise inflating it fails or
     * loads a different menu.
     */
    public static final int menu_pwe_coupons = 2131623936;
    public static final int menu_pwe_credit_card = 2131623937;
    public static final int menu_pwe_debit_atm_pin = 2131623938;
    public static final int menu_pwe_debit_card = 2131623939;
    public static final int menu_pwe_netbanking_activity = 2131623940;
    public static final int menu_pwe_pay_opt = 2131623941;
    public static final int saved_card_menu_file = 2131623943;

}
