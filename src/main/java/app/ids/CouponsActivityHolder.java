/*
 * Holds a PWECouponsActivity reference as a CouponActionListener and adds no method bodies of its
 * own.
 */
package app.ids;

import com.mellalix.payment.kit.PWECouponsActivity;

import app.listeners.CouponActionListener;

public class CouponsActivityHolder implements CouponActionListener {
    public final PWECouponsActivity activity;

    public CouponsActivityHolder(PWECouponsActivity activity) {
        this.activity = activity;
    }
}
