package app.payment;

import java.io.Serializable;

/**
 * A brand coupon offered with the payment. Serializable, so it can go to the detail screen in a
 * Bundle.
 */
public class CouponEntry implements Serializable {
    public String id, brandName, offerTitle, imageUrl;
    /**
     * price is the worth shown and checked against the allowed total; worth is what selecting
     * the coupon adds to the selected total.
     */
    public float price, worth;
    /**
     * 1 when the row is ticked / the coupon is applied, else 0.
     */
    public int selected, applied;
}
