/*
 * Sets up the payment when the screen opens. onCreate reads the caller's intent and calls
 * initiateLink. If the gateway replies with status "1", startSession saves the reply to shared
 * preferences, builds the coupon list and starts the timers; any other reply, failure or parse
 * error finishes the screen with an error code. filterCoupons switches the adapter between the
 * full list and the search matches, and onClick copies the ids of applied coupons from the full
 * list into the intent for PWEPaymentOptionActivity. The static cancel fields are shared with the
 * dialog listeners and are reset in each onCreate.
 */
package com.mellalix.payment.kit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.adapters.CancelReasonAdapter;
import app.adapters.CouponAdapter;
import app.ids.CouponDialogClickListener;
import app.ids.CouponOptionSelectListener;
import app.ids.CouponSelectionListener;
import app.ids.CouponsResponseCallback;
import app.ids.LayoutResIds;
import app.ids.MenuResourceIds;
import app.ids.NoOpDialogClickListener;
import app.ids.StringResourceIds;
import app.ids.ViewIds;
import app.listeners.SimpleTextWatcher;
import app.payment.CouponEntry;
import app.payment.PaymentConfig;
import app.payment.Result;
import app.util.ActivityHelper;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The kit's entry screen. It sets the transaction up with the gateway, stores the merchant
 * settings every other kit screen reads, starts the 15-minute session, lets the user pick brand
 * coupons within the allowed worth and then opens the payment options. It always returns
 * "result" and a non-null "payment_response" to the app.
 */
public class PWECouponsActivity extends PWEBaseActivity {

    /** The cancel flag sent by the exit request (3, set by CouponDialogClickListener). */
    public static int exitStatus;
    /** Failed cancel requests: 1 offers a retry, 2 ends the screen. */
    public static int retryState;
    /** The chosen cancel reason. */
    public static String cancelReason = "";
    /** Cancel reasons, their adapter, the other-reason holder and whether that row is chosen. */
    public List<Result> cancelReasons = new ArrayList<>();
    public CancelReasonAdapter cancelReasonAdapter;
    public View otherReasonHolder;
    public boolean otherReasonSelected;
    /** Total worth of the selected coupons, shown in selectedWorthText. */
    public float selectedWorth;
    public TextView selectedWorthText;
    /** 1 while a search shows filteredCoupons instead of all coupons. */
    public int filtering;
    /**
     * Rebuilt on every filterCoupons call from the same CouponEntry objects as coupons, not
     * copies, so an applied flag set on an entry shown here is the one onClick later reads from
     * coupons.
     */
    public ArrayList<CouponEntry> filteredCoupons = new ArrayList<>();
    public ArrayList<CouponEntry> coupons = new ArrayList<>();
    public CouponAdapter couponAdapter;
    public RecyclerView couponList;
    public View noDataHolder;
    public EditText searchEdit;
    /**
     * Cleared when proceed is tapped and set again in onResume, so several quick taps open the
     * options screen only once.
     */
    public boolean active = true;

    /**
     * Turns the system's connectivity changes into the kit's "ConnectivityBroadCast", which
     * every kit screen listens to for its no-internet banner. The entry screen lives as long as
     * the payment, so it sends it for all of them.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent broadcast = new Intent("ConnectivityBroadCast");
            // Limiting the broadcast to this package means only the app's own receivers get it.
            broadcast.setPackage(getPackageName());
            // Connectivity is read again on each system change rather than taken from the system
            // intent.
            broadcast.putExtra("is_connected", isConnected());
            sendBroadcast(broadcast);
        }
    };

    public boolean isConnected() {
        return new ActivityHelper(this).isConnected();
    }

    /**
     * Sends the exit request with exitStatus and the chosen reason once the reason is valid.
     */
    public static void exitPayment(PWECouponsActivity activity) {
        cancelReason = activity.sendCancel(exitStatus, activity.otherReasonSelected, cancelReason, new CouponsResponseCallback(activity));
    }

    public static void handleCancelResponse(PWECouponsActivity activity, String response) {
        activity.finishCancelled(response);
    }

    public void showRetryDialog() {
        // showRetryDialogs takes the current failure count and returns the next one, which is
        // stored back in the static field.
        retryState = showRetryDialogs(retryState);
    }

    @Override
    public void sendCancelRequest() {
        exitPayment(this);
    }

    @Override
    public void confirmCancel() {
        showCancelDialog(new CouponDialogClickListener(this), new NoOpDialogClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated here, before any of the findViewById lookups below.
        setUpScreen(LayoutResIds.activity_pwecoupons, ViewIds.root_linear_coupons, MenuResourceIds.menu_pwe_coupons);
        // Static fields outlive the activity instance, so they are reset to begin each payment
        // from zero.
        exitStatus = 0;
        retryState = 0;
        cancelReason = "";
        selectedWorth = 0;
        filtering = 0;
        getSupportActionBar().setTitle("Pay with PayKit");

        selectedWorthText = findViewById(ViewIds.text_selected_coupons_price);
        couponList = findViewById(ViewIds.rvCoupons);
        couponList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        noDataHolder = findViewById(ViewIds.linear_no_data_holder);
        searchEdit = findViewById(ViewIds.edit_search_coupons);
        // Before startSession has run, couponAdapter is null, so filterCoupons ignores any typing
        // done while setup is still pending.
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                filterCoupons(s.toString());
            }
        });
        findViewById(ViewIds.button_proceed_for_payment).setOnClickListener(this);
        findViewById(ViewIds.button_cancel_trxn_coupons).setOnClickListener(this);

        // Registered only here and removed in onDestroy, so the broadcasts follow this screen's
        // lifetime.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        Intent intent = getIntent();
        float amount = intent.getFloatExtra("amount", 0);
        showAmount(ViewIds.txt_payment_amount_without_discount, "", amount);
        // Only the exact value "test" selects the test gateway. A missing or different pay_mode
        // selects the live one.
        baseUrl = "test".equals(intent.getStringExtra("pay_mode")) ? "https://testpay.paykit.example/webservice/" : "https://pay.paykit.example/webservice/";
        // The amount goes out as Float.toString, so 150f is sent as "150.0". The call runs
        // asynchronously, and the screen waits for one of the two callbacks.
        paymentApi(true).initiateLink(intent.getStringExtra("key"), intent.getStringExtra("txnid"), Float.toString(amount),
                intent.getStringExtra("productinfo"), intent.getStringExtra("firstname"), intent.getStringExtra("email"),
                intent.getStringExtra("phone"), intent.getStringExtra("unique_id"), intent.getStringExtra("hash")).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable error) {
                progressDialog.dismiss();
                finishWith("error_server_error", errorJson("Unable to reach the payment gateway."));
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                String body = response.body();
                try {
                    // A null body makes the JSONObject constructor throw, and the catch below then
                    // reports "Empty server response.".
                    JSONObject reply = new JSONObject(body);
                    // Status is compared as a string. Any value other than "1" returns the
                    // gateway's raw body to the app as invalid_input_data.
                    if (reply.getString("status").equals("1")) {
                        startSession(reply.getJSONObject("data"));
                    } else {
                        finishWith("invalid_input_data", body);
                    }
                } catch (Exception e) {
                    // This also catches the JSONException that startSession throws when a required
                    // key is missing, such as access_key, amount, flags, enc_key or a coupon's id,
                    // price or worth. The screen then ends with an error instead of crashing.
                    finishWith("error_server_error", body == null ? errorJson("Empty server response.") : body);
                }
            }
        });
    }

    /**
     * Stores what the gateway set up, shows the coupons and starts the session countdown.
     */
    public void startSession(JSONObject data) throws JSONException {
        // All writes go into one editor and are committed together below.
        SharedPreferences.Editor editor = paymentPrefs.editor;
        editor.putString("merchant_access_key", data.getString("access_key"));
        editor.putString("merchant_name", data.optString("merchant_name"));
        editor.putString("merchant_txn_id", data.optString("txnid"));
        editor.putString("payment_mode", data.optString("payment_mode"));
        editor.putFloat("payment_amount", (float) data.getDouble("amount"));
        JSONObject flags = data.getJSONObject("flags");
        // Every flag is read as an int. is_discount_coupoon_enabled becomes a boolean that is true
        // only for 1, and every other flag is stored as an int under its own key.
        for (Iterator<String> keys = flags.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.equals("is_discount_coupoon_enabled")) {
                editor.putBoolean(key, flags.getInt(key) == 1);
            } else {
                editor.putInt(key, flags.getInt(key));
            }
        }
        editor.putString("cancel_reasons", data.optJSONArray("cancel_reasons").toString());
        editor.putString("saved_cards", data.optJSONArray("saved_cards").toString());
        editor.putString("discount_codes", data.optJSONArray("discount_codes").toString());
        JSONObject fees = data.optJSONObject("convenience_fees");
        // A missing fee object is stored as "{}" so readers still get a JSON object.
        editor.putString("convenience_fees", fees == null ? "{}" : fees.toString());
        // These clear any discount state left in preferences from an earlier payment.
        editor.putBoolean("is_discount_coupon_applied", false);
        editor.putString("applied_discount_type", "");
        editor.putString("applied_coupon_code", "");
        editor.putString("discounted_payment_amount_details", "");
        // A missing coupon_allowed_worth is stored as 0.
        editor.putFloat("coupon_allowed_worth_long", (float) data.optDouble("coupon_allowed_worth", 0));
        editor.putFloat("coupon_selected_worth_long", 0);
        // commit writes synchronously, so the coupon_allowed_worth_long read for the heading below
        // already sees the new value.
        editor.commit();
        // Bank codes go to a separate preferences file, "bank_code_pref", which is where
        // PWEDebitAtmPin reads them.
        getSharedPreferences("bank_code_pref", MODE_PRIVATE).edit()
                .putString("bank_codes", data.optJSONArray("bank_codes").toString()).commit();
        PaymentConfig.encryptionKey = data.getString("enc_key");
        PaymentConfig.customerPhone = data.optString("phone");
        applyMerchantSettings();

        cancelReasons = readCancelReasons(ViewIds.linear_coupons_holder);
        cancelReasonAdapter = attachCancelReasons(cancelReasons, new CouponOptionSelectListener(this));
        otherReasonHolder = findViewById(ViewIds.linear_other_reason_text_holder);

        JSONArray couponArray = data.optJSONArray("coupons");
        // If there is no coupons array, the loop is skipped and the list stays empty.
        // filterCoupons("") then shows the no-data holder.
        for (int i = 0; couponArray != null && i < couponArray.length(); i++) {
            JSONObject item = couponArray.getJSONObject(i);
            CouponEntry coupon = new CouponEntry();
            coupon.id = item.getString("id");
            coupon.brandName = item.optString("brandName");
            coupon.offerTitle = item.optString("offerTitle");
            coupon.imageUrl = item.optString("imageUrl");
            coupon.price = (float) item.getDouble("price");
            coupon.worth = (float) item.getDouble("worth");
            coupons.add(coupon);
        }
        couponAdapter = new CouponAdapter(coupons, this, this);
        // The selection listener gets the full list, not the filtered one.
        couponAdapter.listener = new CouponSelectionListener(this, coupons);
        couponList.setAdapter(couponAdapter);
        ((TextView) findViewById(ViewIds.textselectCouponTag)).setText(String.format(Locale.US,
                "Select coupons worth up to %s %.2f", getString(StringResourceIds.rupees), paymentPrefs.prefs.getFloat("coupon_allowed_worth_long", 0)));
        selectedWorthText.setText(" " + selectedWorth);
        // Now that the adapter exists, an empty query shows every coupon and sets the no-data
        // holder.
        filterCoupons("");

        // The countdown starts from whole minutes with zero seconds and an empty progress bar.
        sessionMinutes = (int) PaymentConfig.timeoutMinutes;
        sessionSeconds = 0;
        sessionProgress = 0;
        PaymentConfig.retryCount = 1;
        startTimers();
    }

    /**
     * Shows the coupons whose brand or offer contains the text; an empty text shows them all.
     */
    public void filterCoupons(String text) {
        if (couponAdapter == null) {
            return;
        }
        // For example, "  Pizza " becomes "pizza".
        String query = text.trim().toLowerCase(Locale.getDefault());
        filteredCoupons = new ArrayList<>();
        for (CouponEntry coupon : coupons) {
            // Brand and offer are joined by a space, so a query such as "cafe flat" can match
            // brand "Cafe" with offer "Flat 10". An empty query matches every entry, because
            // contains("") is true.
            if ((coupon.brandName + " " + coupon.offerTitle).toLowerCase(Locale.getDefault()).contains(query)) {
                filteredCoupons.add(coupon);
            }
        }
        // filtering is 1 only for a non-empty query, even if that query matches every coupon.
        filtering = query.isEmpty() ? 0 : 1;
        couponAdapter.coupons = filtering == 1 ? filteredCoupons : coupons;
        couponAdapter.notifyDataSetChanged();
        noDataHolder.setVisibility(couponAdapter.coupons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.menu_search_coupons) {
            // The menu item toggles the search box. Hiding it clears the text, which fires the
            // watcher and restores the full list.
            boolean show = searchEdit.getVisibility() != View.VISIBLE;
            searchEdit.setVisibility(show ? View.VISIBLE : View.GONE);
            if (!show) {
                searchEdit.setText("");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // With no connection, every click is stopped here, including cancel, and super.onClick is
        // not reached.
        if (!isConnected()) {
            AppUtils.showSnackbar(rootLayout, "No Internet Connection", 0, -1);
            return;
        }
        // couponAdapter is null until setup has succeeded, so proceed does nothing before then.
        if (view.getId() == ViewIds.button_proceed_for_payment && active && couponAdapter != null) {
            active = false;
            ArrayList<String> couponIds = new ArrayList<>();
            // Ids come from the full list, so applied coupons hidden by the current search are
            // still sent.
            for (CouponEntry coupon : coupons) {
                if (coupon.applied == 1) {
                    couponIds.add(coupon.id);
                }
            }
            Intent intent = sessionIntent(PWEPaymentOptionActivity.class);
            intent.putStringArrayListExtra("selectedCouponIdList", couponIds);
            startActivityForResult(intent, 100);
        }
        if (view.getId() == ViewIds.button_cancel_trxn_coupons) {
            onCancelClicked();
        }
        // Reached for every click once the connection check passes.
        super.onClick(view);
    }

    /**
     * The app always gets a payment_response.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a result intent that exists is filled in. A null intent is passed on unchanged.
        if (intent != null && intent.getStringExtra("payment_response") == null) {
            intent.putExtra("payment_response", "{}");
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onResume() {
        active = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        PaymentConfig.paymentMode = 9;
        PaymentConfig.couponsScreen = this;
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // The error from unregistering is ignored so that super.onDestroy still runs.
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
