package app.ids;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

import com.mellalix.payment.kit.PWEEmiActivity;

import java.util.ArrayList;

/**
 * Loads EMI options for the bank picked in the spinner, reading from netBankingChildItems.
 */
public class EmiSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final PWEEmiActivity activity;

    public EmiSpinnerSelectListener(PWEEmiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        ConnectivityManager connectivityService = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        Network[] allNetworks = connectivityService.getAllNetworks();
        for (Network network : allNetworks) {
            NetworkInfo info = connectivityService.getNetworkInfo(network);
            if (info != null && info.getState().equals(NetworkInfo.State.CONNECTED)) {
                isConnected = true;
                break;
            }
        }
        if (isConnected) {
            // Position 0 is the "Select bank" placeholder
            if (position != 0) {
                // netBankingChildItems holds the placeholder at index 0, so spinner position n maps directly to
                // netBankingChildItems.get(n) with no offset.
                activity.emiPlans = new ArrayList<>();
                activity.selectedBankName = activity.netBankingChildItems.get(position).title;
                activity.bankCode = activity.netBankingChildItems.get(position).description;
                activity.emiPlans = activity.netBankingChildItems.get(position).items;
                activity.showPlanSelection();
                return;
            }
            return;
        }
        // Offline, PWEEmiActivity.showNoInternet runs even for position 0. Spinners report position 0 on first
        // layout.
        PWEEmiActivity.showNoInternet(activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
