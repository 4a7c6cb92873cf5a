package app.payment;

/**
 * A card the gateway saved for this customer: the masked number, the brand key (e.g. "visa",
 * never null) and the gateway's id for it.
 */
public class SavedCard {
    public String cardNumber;
    public String cardType = "";
    public int cardId;
}
