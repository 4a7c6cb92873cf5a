package app.ids;

import app.listeners.CouponSelectListener;
import app.payment.CouponEntry;
import app.prefs.PaymentPrefs;
import app.util.AppUtils;
import com.mellalix.payment.kit.PWECouponsActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adds or removes a coupon's worth from activity.C, sets its applied flag, and saves the new
 * total.
 */
public class CouponSelectionListener implements CouponSelectListener {
    public final PWECouponsActivity activity;
    public final ArrayList couponList;

    public CouponSelectionListener(PWECouponsActivity activity, ArrayList list) {
        this.activity = activity;
        this.couponList = list;
    }

    @Override
    public void onCouponSelected(CouponEntry coupon, boolean isSelected, int index) {
        float worth = coupon.worth;
        if (isSelected) {
            activity.C = activity.C + worth;
            // When activity.z0 is 1 the flag is set in activity.q, otherwise in the list given to
            // the constructor. The index must be valid for whichever list is used.
            if (activity.z0 == 1) {
                ((CouponEntry) activity.q.get(index)).applied = 1;
            } else {
                ((CouponEntry) couponList.get(index)).applied = 1;
            }
        } else {
            activity.C = activity.C - worth;
            if (activity.z0 == 1) {
                ((CouponEntry) activity.q.get(index)).applied = 0;
            } else {
                ((CouponEntry) couponList.get(index)).applied = 0;
            }
        }
        // Round the total worth to two decimals
        activity.C = Float.parseFloat(String.format(Locale.US, "%.2f", activity.C));
        // C was just round-tripped through a Locale.US string, so parseFloat always sees a '.'
        // separator. For example, 0.1f + 0.2f becomes "0.30" and then 0.3f.
        activity.v.setText(AppUtils.newBuilder(" ").append(activity.C).toString());
        PWECouponsActivity couponsActivity = activity;
        PaymentPrefs paymentPrefs = couponsActivity.N;
        paymentPrefs.editor.putFloat("coupon_selected_worth_long", couponsActivity.C);
        paymentPrefs.editor.commit();
    }
}
