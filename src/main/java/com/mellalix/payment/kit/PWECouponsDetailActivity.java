/*
 * Reads the coupon from the launch intent's extras, fills the toolbar title, brand, offer and
 * price views, and loads the brand image. The up arrow is handled like the back button.
 */
package com.mellalix.payment.kit;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import app.ids.DrawableIds;
import app.ids.LayoutResIds;
import app.ids.StringResourceIds;
import app.ids.ViewIds;
import app.payment.CouponEntry;
import app.payment.PaymentConfig;

import android.support.v7.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Shows one coupon, passed by CouponDetailClickListener as the Serializable "selectedCoupon".
 */
public class PWECouponsDetailActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResIds.activity_pwecoupons_detail);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // If the extra is missing, getSerializable returns null and the next line throws.
        CouponEntry coupon = (CouponEntry) getIntent().getExtras().getSerializable("selectedCoupon");
        getSupportActionBar().setTitle(coupon.brandName);
        ((TextView) findViewById(ViewIds.text_coupon_brandname)).setText(coupon.brandName);
        ((TextView) findViewById(ViewIds.text_coup_offer_titile)).setText(coupon.offerTitle);
        ((TextView) findViewById(ViewIds.text_coupon_price)).setText(getString(StringResourceIds.rupees) + " " + coupon.price);
        // Picasso loads the image asynchronously and shows the placeholder drawable until it
        // arrives.
        RequestCreator brandImage = Picasso.get().load(coupon.imageUrl);
        brandImage.placeholder(DrawableIds.placeholder);
        brandImage.into((ImageView) findViewById(ViewIds.image_coupon_brand));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes the screen just like the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        PaymentConfig.couponsDetailScreen = this;
        super.onStart();
    }
}
