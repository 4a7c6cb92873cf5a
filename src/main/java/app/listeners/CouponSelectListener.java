package app.listeners;

import app.payment.CouponEntry;

/**
 * Told by CouponAdapter when a coupon at index is selected or deselected.
 */
public interface CouponSelectListener {
    void onCouponSelected(CouponEntry coupon, boolean isSelected, int index);
}
