package app.ids;

import android.view.View;

import app.listeners.OptionSelectListener;
import app.payment.Result;
import com.mellalix.payment.kit.PWECouponsActivity;

public class CouponOptionSelectListener implements OptionSelectListener {
    public final PWECouponsActivity activity;

    public CouponOptionSelectListener(PWECouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(Result result, boolean isChecked, int index) {
        // Clears all other entries, so only the one at index stays marked when index is in range.
        for (int i = 0; i < activity.M0.size(); i++) {
            if (i == index) {
                activity.M0.get(i).flag = true;
            } else {
                activity.M0.get(i).flag = false;
            }
        }
        activity.G0.notifyDataSetChanged();
        // The last option lets the user type a custom value
        PWECouponsActivity.f1 = index == activity.M0.size() - 1 ? "" : result.value;
        // I0 visibility and N0 change together in both branches, so they always agree after a
        // selection.
        if (index == activity.M0.size() - 1) {
            activity.I0.setVisibility(View.VISIBLE);
            activity.N0 = true;
            return;
        }
        activity.I0.setVisibility(View.GONE);
        activity.N0 = false;
    }
}
