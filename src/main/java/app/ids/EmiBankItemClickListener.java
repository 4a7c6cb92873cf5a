/*
 * Handles a tap on a bank in the EMI bank list. It copies the bank's title and code onto the
 * activity. Then, if any network reports CONNECTED, it loads that bank's EMI plans and opens plan
 * selection; otherwise it shows the internet snackbar.
 */
package app.ids;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

import app.payment.Category;
import com.mellalix.payment.kit.PWEEmiActivity;

import java.util.ArrayList;

public class EmiBankItemClickListener implements AdapterView.OnItemClickListener {
    public final PWEEmiActivity activity;

    public EmiBankItemClickListener(PWEEmiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Category.title holds the display name and description holds the bank code, matching how
        // EmiFetchCallback fills them from display_name and bank_code.
        Category itemAt = (Category) adapterView.getItemAtPosition(position);
        // These fields are written before the connectivity check, so an offline tap still changes
        // selectedBankName and bankCode.
        activity.selectedBankName = itemAt.title;
        activity.bankCode = itemAt.description;
        ConnectivityManager connectivityService = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        Network[] allNetworks = connectivityService.getAllNetworks();
        // The loop stops at the first CONNECTED network. With no networks at all, isConnected
        // stays false.
        for (Network network : allNetworks) {
            NetworkInfo info = connectivityService.getNetworkInfo(network);
            if (info != null && info.getState().equals(NetworkInfo.State.CONNECTED)) {
                isConnected = true;
                break;
            }
        }
        if (isConnected) {
            activity.emiPlans = new ArrayList<>();
            // The options come from netBankingItems by position, while the bank comes from the adapter. Both
            // must list banks in the same order.
            activity.emiPlans = activity.netBankingItems.get(position).items;
            activity.showPlanSelection();
            return;
        }
        activity.showInternetSnackbar();
    }
}
