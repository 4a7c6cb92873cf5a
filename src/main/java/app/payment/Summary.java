/*
 * Holds a bank name, bank code and logo as a BaseItem subtype; the index argument is discarded.
 */
package app.payment;

import app.base.BaseItem;

public class Summary extends BaseItem {
    public String bankName, bankCode, logo;

    public Summary(String bankName, int index, String bankCode, String logo) {
        this.bankName = bankName;
        this.bankCode = bankCode;
        this.logo = logo;
    }
}
