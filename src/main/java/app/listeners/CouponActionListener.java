package app.listeners;

/**
 * Marks the object that acts for the coupons screen; it has no callbacks of its own.
 */
public interface CouponActionListener {
}
