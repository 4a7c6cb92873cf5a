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
        // position indexes banks directly, so the list must stay in the order the adapter shows.
        String bankCode = this.activity.banks.get(position).bankCode;
        this.activity.accessKey = this.activity.paymentSession.getMerchantAccessKey();
        this.activity.paymentMode = "debitatmview";
        this.activity.bankCode = bankCode;
        this.activity.paymentRefA = "android";
        this.activity.paymentRefB = "mobile";
        this.activity.cancelMode = 1;
        // The flag is cleared before makePayment, so a second tap sends nothing until the flag is
        // set again. The fields above still change on every tap.
        if (this.activity.connectedFlag) {
            this.activity.connectedFlag = false;
            this.activity.makePayment(this.activity.accessKey, this.activity.paymentMode, this.activity.bankCode, this.activity.cardNumber, this.activity.cardHolderName, this.activity.cardCvv, this.activity.cardExpiryMonth, this.activity.cardExpiryYear, this.activity.cardType, this.activity.cardToken, this.activity.paymentRefA, this.activity.paymentRefB, this.activity.cancelMode);
        }
    }
}
