package app.ids;

import app.listeners.CouponSelectListener;
import app.payment.CouponEntry;
import app.util.AppUtils;
import com.mellalix.payment.kit.PWECouponsActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adds or removes a coupon's worth from activity.selectedWorth, sets its applied flag, and saves the new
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
            activity.selectedWorth = activity.selectedWorth + worth;
            // When activity.filtering is 1 the flag is set in activity.filteredCoupons, otherwise in the list given to
            // the constructor. The index must be valid for whichever list is used.
            if (activity.filtering == 1) {
                activity.filteredCoupons.get(index).applied = 1;
            } else {
                ((CouponEntry) couponList.get(index)).applied = 1;
            }
        } else {
            activity.selectedWorth = activity.selectedWorth - worth;
            if (activity.filtering == 1) {
                activity.filteredCoupons.get(index).applied = 0;
            } else {
                ((CouponEntry) couponList.get(index)).applied = 0;
            }
        }
        // Round the total worth to two decimals
        activity.selectedWorth = Float.parseFloat(String.format(Locale.US, "%.2f", activity.selectedWorth));
        // selectedWorth was just round-tripped through a Locale.US string, so parseFloat always sees a '.'
        // separator. For example, 0.1f + 0.2f becomes "0.30" and then 0.3f.
        activity.selectedWorthText.setText(AppUtils.newBuilder(" ").append(activity.selectedWorth).toString());
        activity.paymentPrefs.editor.putFloat("coupon_selected_worth_long", activity.selectedWorth);
        activity.paymentPrefs.editor.commit();
    }
}
