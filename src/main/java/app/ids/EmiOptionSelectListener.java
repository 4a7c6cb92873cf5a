package app.ids;

import android.view.View;

import app.listener.OptionSelectListener;
import app.payment.Result;
import com.mellalix.payment.kit.PWEEmiActivity;

public class EmiOptionSelectListener implements OptionSelectListener {
    public final PWEEmiActivity activity;

    public EmiOptionSelectListener(PWEEmiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(Result result, boolean isChecked, int index) {
        // Clears all other entries, so only the one at index stays marked when index is in range.
        for (int i = 0; i < activity.j0.size(); i++) {
            if (i == index) {
                activity.j0.get(i).selected = true;
            } else {
                activity.j0.get(i).selected = false;
            }
        }
        activity.a0.a.a();
        // The last option lets the user type a custom value
        PWEEmiActivity.P1 = index == activity.j0.size() - 1 ? "" : result.value;
        // d0 visibility and k0 change together in both branches, so they always agree after a
        // selection.
        if (index == activity.j0.size() - 1) {
            activity.d0.setVisibility(View.VISIBLE);
            activity.k0 = true;
            return;
        }
        activity.d0.setVisibility(View.GONE);
        activity.k0 = false;
    }
}
