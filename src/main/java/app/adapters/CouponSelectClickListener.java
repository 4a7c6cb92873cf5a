/*
 * Toggles one coupon's selection when its card is tapped, within a worth limit read from the
 * "merchant_payment_info" preferences.
 */
package app.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.ids.CouponSelectionListener;

public class CouponSelectClickListener implements View.OnClickListener {
    public final CouponAdapter adapter;
    public final int position;
    public final CouponAdapter.CouponViewHolder holder;

    public CouponSelectClickListener(CouponAdapter adapter, int position, CouponAdapter.CouponViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences prefs = adapter.context.getSharedPreferences("merchant_payment_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // Both stored values default to 0 when missing, so any coupon with a positive price is
        // refused until they are stored.
        adapter.allowedWorth = prefs.getFloat("coupon_allowed_worth_long", (float) 0.0);
        adapter.selectedWorth = prefs.getFloat("coupon_selected_worth_long", (float) 0.0);
        adapter.couponWorth = adapter.coupons.get(position).price;

        // Example: 40 already selected plus a 25 coupon gives 65. With 60 allowed, the coupon is
        // refused and a toast is shown; with 70 allowed, it is selected.
        adapter.totalWorth = adapter.selectedWorth + adapter.couponWorth;
        // Only an unselected coupon is checked against the limit; deselecting always goes through.
        if (adapter.coupons.get(position).selected == 0) {
            if (adapter.totalWorth <= adapter.allowedWorth) {
                // adapter.listener has to be a CouponSelectionListener at runtime, since both
                // branches cast it before calling it.
                adapter.coupons.get(position).selected = 1;
                holder.selectButton.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, adapter.selectedIcon, null);
                ((CouponSelectionListener) adapter.listener).onCouponSelected(adapter.coupons.get(position), true, this.position);
            } else {
                Toast.makeText(adapter.context, "Sorry ! you can not select more coupons", Toast.LENGTH_LONG).show();
            }

        } else {
            adapter.coupons.get(position).selected = 0;
            holder.selectButton.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null);
            ((CouponSelectionListener) adapter.listener).onCouponSelected(adapter.coupons.get(position), false, this.position);

        }
    }
}
