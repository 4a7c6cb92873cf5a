/*
 * Shows a searchable list of banks, each row with the bank's name and a logo loaded through
 * Picasso. The constructor copies the given list into allBanks, which keeps the full set, while
 * banks is the same list the ArrayAdapter displays. filter rebuilds banks from allBanks and then
 * refreshes the view, so each search changes the caller's list in place.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ids.DrawableIds;
import app.ids.LayoutResIds;
import app.ids.ViewIds;
import app.payment.Summary;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Locale;

public class BankListAdapter extends ArrayAdapter<Summary> {
    public final Activity activity;
    public ArrayList<Summary> banks;
    /**
     * Full copy taken at construction; filter reads only from it, so clearing banks loses nothing.
     */
    public ArrayList<Summary> allBanks;

    public BankListAdapter(Activity activity, ArrayList<Summary> banks) {
        super(activity, LayoutResIds.item_debit_atm_pin, banks);
        this.activity = activity;
        this.banks = banks;
        allBanks = new ArrayList<>();
        allBanks.addAll(banks);
    }



    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call; the recycled view argument is never reused.
        View rowView = inflater.inflate(LayoutResIds.item_debit_atm_pin, null, true);
        TextView bankNameText = (TextView) rowView.findViewById(ViewIds.text_debit_atm_pin_bank);
        ImageView bankImage = (ImageView) rowView.findViewById(ViewIds.img_debit_atm_pin);
        bankNameText.setText(banks.get(position).bankName);
        // logo holds a path appended to a fixed host; if the load fails, the net bank icon is
        // shown instead.
        String logoUrl = "https://pay.gateway.example"+banks.get(position).logo;
        RequestCreator logoRequest = Picasso.get().load(logoUrl);
        logoRequest.fit();
        logoRequest.error(DrawableIds.net_bank_icon);
        logoRequest.into(bankImage);
        return rowView;
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // This also empties the adapter's own data, since the adapter and banks hold the same
        // list.
        banks.clear();
        // An empty query restores every bank. Otherwise rows are kept by a case-insensitive
        // substring match on bankName. A null query throws.
        if (charText.length() == 0) {
            banks.addAll(allBanks);
        } else {
            for (Summary bankData : allBanks) {
                if (bankData.bankName.toLowerCase(Locale.getDefault()).contains(charText)) {
                    banks.add(bankData);
                }
            }
        }
        notifyDataSetChanged();
    }

}
