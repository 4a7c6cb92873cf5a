/*
 * Starts a cash-card payment when an entry in the wallet activity's bank list is tapped. When
 * ActivityHelper reports a connection, it writes the payment fields onto the activity. Then, if
 * isActive is set, it launches PWEProcessPaymentActivity for a result, passing those fields and
 * PWEWalletActivity's static countdown values as extras. The card fields are forwarded as the
 * activity holds them, and the save-card and saved-card extras are sent empty.
 */
package app.ids;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mellalix.payment.kit.PWEProcessPaymentActivity;
import com.mellalix.payment.kit.PWEWalletActivity;

import app.util.ActivityHelper;
import app.util.AppUtils;

/**
 * When online, starts the cash-card payment for the tapped item. When offline, it re-arms isActive and
 * shows a snackbar.
 */
public class WalletCashCardClickListener implements AdapterView.OnItemClickListener {
    public final PWEWalletActivity activity;
    public final ActivityHelper networkChecker;

    public WalletCashCardClickListener(PWEWalletActivity activity, ActivityHelper networkChecker) {
        this.activity = activity;
        this.networkChecker = networkChecker;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (networkChecker.isConnected()) {
            // position indexes activity.bankList directly, so that list must be in the same order
            // as the adapter. The entry's description is what is sent as bankname.
            String bankName = activity.bankList.get(position).description;
            // These fields are written onto the activity even when isActive is false and nothing
            // is launched.
            activity.txn_access_key = activity.paymentSession.getMerchantAccessKey();
            activity.paymentOption = "cashcardview";
            activity.bankName = bankName;
            activity.userAgent = "android";
            activity.device = "mobile";
            activity.isMobile = 1;
            // The values are read into locals here, and the extras below use these copies.
            String accessKey = activity.txn_access_key;
            String paymentOption = activity.paymentOption;
            String selectedBankName = activity.bankName;
            String cardNumber = activity.cardNumber;
            String nameOnCard = activity.nameOnCard;
            String cardType = activity.cardType;
            String expiryDate = activity.expiryDate;
            String selectedCoupon = activity.selectedCoupon;
            String otherBankName = activity.otherBankName;
            String cvv = activity.cvv;
            String userAgent = activity.userAgent;
            String device = activity.device;
            int isMobile = activity.isMobile;
            PWEWalletActivity walletActivity;
            // Guards against starting the payment screen twice
            if (activity.isActive) {
                walletActivity = activity;
                // isActive is cleared before launching, so further taps do nothing until isActive is true
                // again.
                walletActivity.isActive = false;
                Intent intent = new Intent(walletActivity, PWEProcessPaymentActivity.class);
                // The remaining minutes, seconds and progress are static fields on
                // PWEWalletActivity, so every wallet instance passes the same countdown state.
                intent.putExtra("rem_minutes", PWEWalletActivity.minutesRemaining);
                intent.putExtra("rem_seconds", PWEWalletActivity.secondsRemaining);
                intent.putExtra("current_progress", PWEWalletActivity.currentProgress);
                intent.putExtra("access_key", accessKey);
                intent.putExtra("paymentoption", paymentOption);
                intent.putExtra("bankname", selectedBankName);
                intent.putExtra("card_num", cardNumber);
                intent.putExtra("name_on_card", nameOnCard);
                intent.putExtra("cardType", cardType);
                intent.putExtra("exp_date", expiryDate);
                intent.putExtra("selected_coupon", selectedCoupon);
                intent.putExtra("otherbankname", otherBankName);
                intent.putExtra("cvv", cvv);
                intent.putExtra("userAgent", userAgent);
                intent.putExtra("device", device);
                intent.putExtra("ismobile", isMobile);
                // For this payment option the save-card, saved-card CVV and card id extras are
                // always empty strings.
                intent.putExtra("flag_save_card", "");
                intent.putExtra("saved_card_cvv", "");
                intent.putExtra("card_id", "");
                intent.putStringArrayListExtra("selectedCouponIdList", walletActivity.selectedCouponList);
                // Request code 100 marks this launch when its result comes back to the wallet
                // activity.
                walletActivity.startActivityForResult(intent, 100);
            }
            return;
        }
        // Offline taps set isActive to true, so a later tap with a connection can still start the
        // payment.
        activity.isActive = true;
        // WalletSnackbarCallback is given the wallet activity and attached to the snackbar that
        // AppUtils.showSnackbar returns.
        AppUtils.showSnackbar(activity.rootLayout, "No Internet Connection", 0, -1).addCallback(new WalletSnackbarCallback(activity));
    }
}
