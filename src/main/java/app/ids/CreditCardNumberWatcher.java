package app.ids;

import android.text.Editable;
import android.view.View;

import com.mellalix.payment.kit.PWECreditCardActivity;

import app.listeners.SimpleTextWatcher;

/**
 * The credit-card screen's card-number watcher: groups the digits, finds the card brand in
 * activity.cardTypes into activity.cardTypeName, shows its icon and hides the card-number error
 * (see CardNumberWatcher.formatCardNumber).
 */
public class CreditCardNumberWatcher extends SimpleTextWatcher {
    public final PWECreditCardActivity activity;

    public CreditCardNumberWatcher(PWECreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.cardTypeName = CardNumberWatcher.formatCardNumber(s, activity.cardTypes, activity.cardNumberEdit);
        activity.cardNoErrorText.setVisibility(View.GONE);
    }
}
