/*
 * Drives the discount codes of one payment screen, built with that screen's view key and payment
 * mode. A screen calls a showDiscountCodes overload, which only chooses the redraw step and hands
 * it to showPicker; tapping a row's apply button in the picker closes it and runs applyCode.
 * applyCode checks the input through listener when one is set, posts the code to the gateway, and
 * on acceptance stores the figures through AmountCalculator before running the redraw. The
 * activity, view, mode and prefs are fixed at construction and shared by every step.
 */
package app.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.Gravity;
import android.widget.Toast;

import app.adapters.DiscountCodeAdapter;
import app.api.PaymentApi;
import app.ids.StyleResIds;
import app.listeners.DiscountCodeListener;
import app.prefs.PaymentPrefs;
import app.util.AppUtils;

import com.mellalix.payment.kit.PWEEmiActivity;
import com.mellalix.payment.kit.PWENetBankingActivity;
import com.mellalix.payment.kit.PWEOlaActivity;
import com.mellalix.payment.kit.PWEUpiActivity;
import com.mellalix.payment.kit.PWEWalletActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The discount codes of one payment screen: lists the stored codes of its view, lets the customer
 * pick one, has the gateway apply it (applyDiscountCode) and stores the result through
 * AmountCalculator, then has the screen redraw its amounts.
 */
public class DiscountCodeHelper {
    public final Activity activity;
    /**
     * view filters the stored codes, is sent to the gateway as payment_mode and keys the stored
     * amount details; mode only chooses the convenience fee stored with them.
     */
    public final String view, mode;
    public final PaymentPrefs prefs;
    /**
     * Set by a screen that checks its input before a code is sent and redraws on onDiscountChanged.
     */
    public DiscountCodeListener listener;

    public DiscountCodeHelper(Activity activity, String view, String mode) {
        this.activity = activity;
        this.view = view;
        this.mode = mode;
        this.prefs = new PaymentPrefs(activity);
    }

    /**
     * The stored codes ("discount_codes": [{code, description, modes:[views]}] as text) offered for
     * view; name is the code, value its description.
     */
    public ArrayList<Credential> getDiscountCodes(String view) {
        ArrayList<Credential> codes = new ArrayList<>();
        try {
            // A missing "modes" or "code", or unreadable text, throws and ends the scan in the
            // catch, so only the codes read before that entry are returned.
            JSONArray all = new JSONArray(prefs.prefs.getString("discount_codes", "[]"));
            for (int i = 0; i < all.length(); i++) {
                JSONObject entry = all.getJSONObject(i);
                JSONArray modes = entry.getJSONArray("modes");
                for (int j = 0; j < modes.length(); j++) {
                    // The break lists a code once even when its modes name the view more than
                    // once.
                    if (modes.getString(j).equals(view)) {
                        Credential code = new Credential();
                        code.name = entry.getString("code");
                        code.value = entry.optString("description");
                        codes.add(code);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return codes;
    }

    /**
     * Opens the picker; the screen's listener checks the input and redraws.
     */
    public void showDiscountCodes(Activity screen) {
        // The method reference reads listener at this call, so a null listener throws
        // NullPointerException here rather than later at redraw time.
        showPicker(listener::onDiscountChanged);
    }

    /**
     * Overloads are picked by the argument's declared type, so a screen held as a plain Activity
     * gets the listener-based version above.
     */
    public void showDiscountCodes(final PWEEmiActivity screen) {
        showPicker(screen::refreshAmounts);
    }

    public void showDiscountCodes(final PWENetBankingActivity screen) {
        showPicker(screen::updateAmountDisplay);
    }

    public void showDiscountCodes(final PWEOlaActivity screen) {
        showPicker(screen::refreshPaymentSummary);
    }

    public void showDiscountCodes(final PWEUpiActivity screen) {
        showPicker(screen::updateAmountViews);
    }

    public void showDiscountCodes(final PWEWalletActivity screen) {
        showPicker(screen::updateAmounts);
    }

    public void showMessage(String message) {
        Toast toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void showPicker(final Runnable redraw) {
        final DiscountCodeAdapter adapter = new DiscountCodeAdapter(activity, getDiscountCodes(view));
        // No item-click handler is given; a selection arrives through adapter.listener when a
        // row's apply button is tapped.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Discount codes")
                .setAdapter(adapter, null)
                .setNegativeButton("Close", null)
                .create();
        // Set after create so that the callbacks can close over dialog and dismiss it.
        adapter.listener = new DiscountCodeListener() {
            @Override
            public void onDiscountCodeSelected(Credential code, int position) {
                dialog.dismiss();
                applyCode(code.name, redraw);
            }

            @Override
            public void onDiscountChanged() {
                redraw.run();
            }

            @Override
            public JSONObject validateDiscountCode(String discountCode) {
                // Passes the check on to the helper's own listener, which must be set when this is
                // called.
                return listener.validateDiscountCode(discountCode);
            }
        };
        dialog.show();
    }

    /**
     * Sends code with the card fields the screen's listener gives (none without one); a code the
     * gateway accepts is stored as applied and the screen redraws, else its error is shown.
     */
    private void applyCode(final String code, final Runnable redraw) {
        String binNumber = "", bankWalletName = "", cardId = "";
        // Without a listener there is no local check and the three card fields are sent empty.
        if (listener != null) {
            JSONObject check = listener.validateDiscountCode(code);
            // optBoolean gives false when status is missing, so such a reply also stops here.
            if (!check.optBoolean("status")) {
                showMessage(check.optString("error_message"));
                return;
            }
            binNumber = check.optString("bin_number");
            bankWalletName = check.optString("bank_wallet_name");
            cardId = check.optString("card_id");
        }
        final ProgressDialog progressDialog = new ProgressDialog(activity, StyleResIds.PweProgressDialogTheme);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        // Only a stored payment mode of exactly "test" picks the test host; any other value, null
        // included, uses the live one.
        String host = "test".equals(prefs.getPaymentMode()) ? "https://testpay.paykit.example" : "https://pay.paykit.example";
        Retrofit.Builder requestBuilder = AppUtils.newRequestBuilder(progressDialog);
        requestBuilder.baseUrl(host + "/webservice/");
        PaymentApi api = requestBuilder.addConverterFactory(ScalarsConverterFactory.create()).build().create(PaymentApi.class);
        api.applyDiscountCode(prefs.getMerchantAccessKey(), code, view, binNumber, bankWalletName, cardId).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                showMessage("Please try again");
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                try {
                    // A reply without a body makes this parse throw; the catch turns that into the
                    // retry message and nothing is stored.
                    JSONObject reply = new JSONObject(response.body());
                    if (!reply.optBoolean("status")) {
                        showMessage(reply.optString("error_message", "Invalid discount code"));
                        return;
                    }
                    AmountCalculator calculator = new AmountCalculator(activity);
                    // The fee comes from this device's stored fees for mode, not from the reply.
                    // For example, discount 50, payable 450 and a stored fee of 10 give
                    // getTotalAmount(view) = 450 + 10 = 460. A missing discount or payable field
                    // throws before anything is stored.
                    JSONObject amounts = new JSONObject()
                            .put("discount_amount", reply.getDouble("discount_amount"))
                            .put("payable_amount", reply.getDouble("payable_amount"))
                            .put("conv_fee", calculator.getConvenienceFee(mode));
                    // This replaces the whole stored details text, so from now on only view's
                    // figures remain.
                    calculator.setAppliedDiscount(true, reply.optString("discount_type"), code,
                            new JSONObject().put(view, amounts).toString());
                    // Runs only after the commit, so the redraw reads the new figures.
                    redraw.run();
                    showMessage(code + " applied");
                } catch (JSONException | NullPointerException e) {
                    showMessage("Please try again");
                }
            }
        });
    }
}
