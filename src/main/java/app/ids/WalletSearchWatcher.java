package app.ids;

import android.text.Editable;
import android.text.TextWatcher;

import com.mellalix.payment.kit.PWEWalletActivity;

/**
 * Filters the wallet list by the search box's text as the customer types.
 */
public class WalletSearchWatcher implements TextWatcher {
    public final PWEWalletActivity activity;

    public WalletSearchWatcher(PWEWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.walletAdapter.filter(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
