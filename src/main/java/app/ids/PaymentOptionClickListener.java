/*
 * Routes a tap on the payment option list to the matching payment screen. When ActivityHelper
 * reports a connection, the tapped row's type string is compared with each known option type. On a
 * match, and only while the activity's active flag is true, it clears active, builds an Intent
 * with the selected coupon ids and the shared countdown values, and starts the screen for a
 * result. Some targets also get the saved card list or the saved-card flag. Without a connection
 * it sets active back to true and shows a snackbar instead.
 */
package app.ids;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mellalix.payment.kit.PWECreditCardActivity;
import com.mellalix.payment.kit.PWEDebitAtmPin;
import com.mellalix.payment.kit.PWEDebitCardActivity;
import com.mellalix.payment.kit.PWEEmiActivity;
import com.mellalix.payment.kit.PWENetBankingActivity;
import com.mellalix.payment.kit.PWEOlaActivity;
import com.mellalix.payment.kit.PWEPaymentOptionActivity;
import com.mellalix.payment.kit.PWEUpiActivity;
import com.mellalix.payment.kit.PWEWalletActivity;
import com.mellalix.payment.kit.SavedCardActivity;

import app.util.AppUtils;
import app.util.ActivityHelper;

public class PaymentOptionClickListener implements AdapterView.OnItemClickListener {
    /**
     * The tapped row comes from activity.paymentOptions at the given position, and activity.active
     * gates launching.
     */
    public final PWEPaymentOptionActivity activity;
    /**
     * Asked on every tap whether a connection exists before any screen is started.
     */
    public final ActivityHelper connectivityChecker;

    public PaymentOptionClickListener(PWEPaymentOptionActivity activity, ActivityHelper connectivityChecker) {
        this.activity = activity;
        this.connectivityChecker = connectivityChecker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no connection, no branch below runs and the else path shows the snackbar.
        if(connectivityChecker.isConnected()) {
            // Each branch re-reads the type and also tests active. A matching branch clears active
            // before launching, so later branches fail their active test and at most one screen
            // starts per tap. A second tap is ignored until something sets active to true again.
            if(activity.paymentOptions.get(position).type.equals("debit_card") && activity.active) {
                activity.active = false;
                Intent intent = new Intent(activity, PWEDebitCardActivity.class);
                // The coupon ids and the static remMinutes, remSeconds and progress of
                // PWEPaymentOptionActivity go under the same extra keys in every branch, so each
                // child screen receives the same countdown position.
                intent.putStringArrayListExtra("selectedCouponIdList",activity.selectedCouponIds);
                intent.putExtra("rem_minutes", PWEPaymentOptionActivity.remMinutes);
                intent.putExtra("rem_seconds", PWEPaymentOptionActivity.remSeconds);
                intent.putExtra("current_progress", PWEPaymentOptionActivity.progress);
                // saved_card_flag is sent only by this branch, the credit card branch, the emi
                // branch and the last branch. Net banking, wallet, ATM PIN, UPI and saved card
                // screens do not get it.
                intent.putExtra("saved_card_flag", PWEPaymentOptionActivity.savedCardFlag);
                // Every branch uses request code 100, so results from all payment screens arrive
                // under the same code.
                activity.startActivityForResult(intent, 100);
            }
            if(activity.paymentOptions.get(position).type.equals("credit_card") && activity.active) {
                activity.active = false;
                Intent intent = new Intent(activity, PWECreditCardActivity.class);
                intent.putStringArrayListExtra("selectedCouponIdList",activity.selectedCouponIds);
                intent.putExtra("rem_minutes", PWEPaymentOptionActivity.remMinutes);
                intent.putExtra("rem_seconds", PWEPaymentOptionActivity.remSeconds);
                intent.putExtra("current_progress", PWEPaymentOptionActivity.progress);
                intent.putExtra("saved_card_flag", PWEPaymentOptionActivity.savedCardFlag);
                activity.startActivityForResult(intent, 100);
            }
            // Net banking receives only the coupon ids and the three countdown extras.
            if(activity.paymentOptions.get(position).type.equals("net_bank") && activity.active) {
                activity.active = false;
                Intent intent = new Intent(activity, PWENetBankingActivity.class);
                intent.putStringArrayListExtra("selectedCouponIdList",activity.selectedCouponIds);
                intent.putExtra("rem_minutes", PWEPaymentOptionActivity.remMinutes);
                intent.putExtra("rem_seconds", PWEPaymentOptionActivity.remSeconds);
                intent.putExtra("current_progress", PWEPaymentOptionActivity.progress);
                activity.startActivityForResult(intent, 100);
            }
            if(activity.paymentOptions.get(position).type.equals("wallet_card") && activity.active) {
                activity.active = false;
                Intent intent = new Intent(activity, PWEWalletActivity.class);
                intent.putStringArrayListExtra("selectedCouponIdList",activity.selectedCouponIds);
                intent.putExtra("rem_minutes", PWEPaymentOptionActivity.remMinutes);
                intent.putExtra("rem_seconds", PWEPaymentOptionActivity.remSeconds);
                intent.putExtra("current_progress", PWEPaymentOptionActivity.progress);
                activity.startActivityForResult(intent, 100);
            }
            if(activity.paymentOptions.get(position).type.equals("debit_atm") && activity.active) {
                activity.active = false;
                Intent intent = new Intent(activity, PWEDebitAtmPin.class);
                intent.putStringArrayListExtra("selectedCouponIdList",activity.selectedCouponIds);
                intent.putExtra("rem_minutes", PWEPaymentOptionActivity.remMinutes);
                intent.putExtra("rem_seconds", PWEPaymentOptionActivity.remSeconds);
                intent.putExtra("current_progress", PWEPaymentOptionActivity.progress);
                activity.startActivityForResult(intent, 100);
            }
            // Example: a tap on a row typed "upi" while active is true fails the five type checks
            // above, then clears active and starts PWEUpiActivity.
            if(activity.paymentOptions.get(position).type.equals("upi") && activity.active) {
                activity.active = false;
                Intent intent = new Intent(activity, PWEUpiActivity.class);
                intent.putStringArrayListExtra("selectedCouponIdList",activity.selectedCouponIds);
                intent.putExtra("rem_minutes", PWEPaymentOptionActivity.remMinutes);
                intent.putExtra("rem_seconds", PWEPaymentOptionActivity.remSeconds);
                intent.putExtra("current_progress", PWEPaymentOptionActivity.progress);
                activity.startActivityForResult(intent, 100);
            }
            if(activity.paymentOptions.get(position).type.equals("saved_card") && activity.active) {
                activity.active = false;
                Intent intent = new Intent(activity, SavedCardActivity.class);
                intent.putStringArrayListExtra("selectedCouponIdList",activity.selectedCouponIds);
                intent.putExtra("rem_minutes", PWEPaymentOptionActivity.remMinutes);
                intent.putExtra("rem_seconds", PWEPaymentOptionActivity.remSeconds);
                intent.putExtra("current_progress", PWEPaymentOptionActivity.progress);
                // saved_cards carries activity.savedCards and is also added by the two branches
                // after this one.
                intent.putExtra("saved_cards", activity.savedCards);
                activity.startActivityForResult(intent, 100);
            }
            if(activity.paymentOptions.get(position).type.equals("emi") && activity.active) {
                activity.active = false;
                Intent intent = new Intent(activity, PWEEmiActivity.class);
                intent.putStringArrayListExtra("selectedCouponIdList",activity.selectedCouponIds);
                intent.putExtra("rem_minutes", PWEPaymentOptionActivity.remMinutes);
                intent.putExtra("rem_seconds", PWEPaymentOptionActivity.remSeconds);
                intent.putExtra("current_progress", PWEPaymentOptionActivity.progress);
                intent.putExtra("saved_cards", activity.savedCards);
                intent.putExtra("saved_card_flag", PWEPaymentOptionActivity.savedCardFlag);
                activity.startActivityForResult(intent, 100);
            }
            if(activity.paymentOptions.get(position).type.equals("ola_money") && activity.active) {
                activity.active = false;
                Intent intent = new Intent(activity, PWEOlaActivity.class);
                intent.putStringArrayListExtra("selectedCouponIdList",activity.selectedCouponIds);
                intent.putExtra("rem_minutes", PWEPaymentOptionActivity.remMinutes);
                intent.putExtra("rem_seconds", PWEPaymentOptionActivity.remSeconds);
                intent.putExtra("current_progress", PWEPaymentOptionActivity.progress);
                intent.putExtra("saved_cards", activity.savedCards);
                intent.putExtra("saved_card_flag", PWEPaymentOptionActivity.savedCardFlag);
                activity.startActivityForResult(intent, 100);
            }
        } else {
            // Offline, active is set true so a later tap can still launch a screen.
            activity.active = true;
            // The snackbar returned by AppUtils.showSnackbar gets a PaymentOptionSnackbarCallback
            // for its show and dismiss events.
            AppUtils.showSnackbar(activity.rootLayout, "No Internet Connection", 0, -1)
                    .setCallback(new PaymentOptionSnackbarCallback(activity));
        }
    }
}
