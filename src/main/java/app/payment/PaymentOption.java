package app.payment;

/**
 * A row of the payment-mode list: its title, its icon (a drawable resource id) and its type
 * ("debit_card", "credit_card", "net_bank", "wallet_card", "debit_atm", "upi", "saved_card",
 * "emi" or "ola_money").
 */
public class PaymentOption {
    public String title;
    public int image;
    public String type;

    public PaymentOption(String title, int image, String type) {
        this.title = title;
        this.image = image;
        this.type = type;
    }
}
