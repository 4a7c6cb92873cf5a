package app.ids;

import com.mellalix.payment.kit.PWEWalletActivity;

import app.listeners.SimpleTextWatcher;

/**
 * Filters the wallet list by the search box's text as the customer types.
 */
public class WalletSearchWatcher extends SimpleTextWatcher {
    public final PWEWalletActivity activity;

    public WalletSearchWatcher(PWEWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.walletAdapter.filter(s.toString());
    }
}
