/*
 * Starts a debit ATM PIN payment when a bank is picked from the list. It copies the bank code and
 * fixed device values into the activity's fields, then passes those fields to makePayment if a
 * payment may still begin.
 */
package app.ids;

import android.view.View;
import android.widget.AdapterView;

import com.mellalix.payment.kit.PWEDebitAtmPin;

public class DebitAtmPinItemClickListener implements AdapterView.OnItemClickListener {
    public final PWEDebitAtmPin activity;

    public DebitAtmPinItemClickListener(PWEDebitAtmPin activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes banks directly, so the list must be in the same order as the adapter's
        // rows.
        String bankCode = this.activity.banks.get(position).bankCode;
        this.activity.accessKey = this.activity.paymentSession.getMerchantAccessKey();
        this.activity.paymentMode = "debitatmview";
        this.activity.bankCode = bankCode;
        this.activity.userAgent = "android";
        this.activity.device = "mobile";
        this.activity.isMobile = 1;
        // canPay is cleared before the call. Later taps still overwrite the fields but start no
        // second payment until canPay is set true again.
        if (this.activity.canPay) {
            this.activity.canPay = false;
            this.activity.makePayment(this.activity.accessKey, this.activity.paymentMode, this.activity.bankCode, this.activity.cardNumber, this.activity.cardHolderName, this.activity.cardCvv, this.activity.cardExpiryMonth, this.activity.cardExpiryYear, this.activity.cardType, this.activity.cardToken, this.activity.userAgent, this.activity.device, this.activity.isMobile);
        }
    }
}
