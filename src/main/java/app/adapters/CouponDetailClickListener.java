/*
 * Opens the coupon detail screen for the coupon at the stored position, passing the CouponEntry
 * under "selectedCoupon" through putSerializable, so CouponEntry has to be Serializable. The
 * activity is started from the adapter's host, and the coupon is read from the list when the tap
 * happens.
 */
package app.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.payment.CouponEntry;

import com.mellalix.payment.kit.PWECouponsDetailActivity;

public class CouponDetailClickListener implements View.OnClickListener {
    public final CouponAdapter adapter;
    public final int position;

    public CouponDetailClickListener(CouponAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CouponEntry selectedCoupon = adapter.coupons.get(position);
        Intent couponDetailIntent = new Intent(adapter.context, PWECouponsDetailActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("selectedCoupon", selectedCoupon);
        couponDetailIntent.putExtras(args);
        adapter.host.startActivity(couponDetailIntent);
    }
}
