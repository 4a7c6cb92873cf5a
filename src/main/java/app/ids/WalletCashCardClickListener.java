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
            String bankName = activity.bankList.get(position).description;
            // The fields are set first and then read back into locals, so the intent carries these
            // values. For example, paymentoption is always "cashcardview".
            activity.txn_access_key = activity.paymentSession.getMerchantAccessKey();
            activity.G = "cashcardview";
            activity.H = bankName;
            activity.P = "android";
            activity.Q = "mobile";
            activity.R = 1;
            String accessKey = activity.txn_access_key;
            String token = activity.G;
            String id2 = activity.H;
            String productInfo = activity.I;
            String udf = activity.J;
            String udf2 = activity.K;
            String udf3 = activity.L;
            String udf4 = activity.M;
            String udf5 = activity.N;
            String udf6 = activity.O;
            String udf7 = activity.P;
            String udf8 = activity.Q;
            int isMobile = activity.R;
            PWEWalletActivity walletActivity;
            // Guards against starting the payment screen twice
            if (activity.isActive) {
                walletActivity = activity;
                // isActive is cleared before launching, so further taps do nothing until isActive is true
                // again.
                walletActivity.isActive = false;
                // The extra key names and types are the hand-off contract with
                // PWEProcessPaymentActivity. Renaming one breaks that hand-off.
                Intent intent = new Intent(walletActivity, PWEProcessPaymentActivity.class);
                intent.putExtra("rem_minutes", PWEWalletActivity.minutesRemaining);
                intent.putExtra("rem_seconds", PWEWalletActivity.secondsRemaining);
                intent.putExtra("current_progress", PWEWalletActivity.currentProgress);
                intent.putExtra("access_key", accessKey);
                intent.putExtra("paymentoption", token);
                intent.putExtra("bankname", id2);
                intent.putExtra("card_num", productInfo);
                intent.putExtra("name_on_card", udf);
                intent.putExtra("cardType", udf2);
                intent.putExtra("exp_date", udf3);
                intent.putExtra("selected_coupon", udf4);
                intent.putExtra("otherbankname", udf5);
                intent.putExtra("cvv", udf6);
                intent.putExtra("userAgent", udf7);
                intent.putExtra("device", udf8);
                intent.putExtra("ismobile", isMobile);
                intent.putExtra("flag_save_card", "");
                intent.putExtra("saved_card_cvv", "");
                intent.putExtra("card_id", "");
                intent.putStringArrayListExtra("selectedCouponIdList", walletActivity.selectedCouponList);
                // Request code 100 identifies this launch when its result comes back.
                walletActivity.startActivityForResult(intent, 100);
            }
            return;
        }
        // Offline taps set isActive to true, so a later tap with a connection can still start the
        // payment.
        activity.isActive = true;
        AppUtils.showSnackbar(activity.rootLayout, "No Internet Connection", 0, -1).addCallback(new WalletSnackbarCallback(activity));
    }
}
