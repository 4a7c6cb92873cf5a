package app.ids;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mellalix.payment.kit.PWECreditCardActivity;

/**
 * The credit-card screen's card-number watcher: groups the digits, finds the card brand in
 * activity.cardTypes into activity.cardTypeName, shows its icon and hides the card-number error
 * (see CardNumberWatcher.formatCardNumber).
 */
public class BankCategory implements TextWatcher {
    public final PWECreditCardActivity activity;

    public BankCategory(PWECreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.cardTypeName = CardNumberWatcher.formatCardNumber(s, activity.cardTypes, activity.cardNumberEdit);
        activity.cardNoErrorText.setVisibility(View.GONE);
    }
}
