/*
 * Shows wallets as rows with a title and a logo loaded by Picasso from a fixed URL prefix plus
 * each entry's image path, and filters them by title. items is the same list ArrayAdapter holds,
 * while allItems is a copy of the starting entries. filter rebuilds items from allItems and then
 * notifies the view, so the superclass count follows the filtered list.
 */
package app.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ids.DrawableIds;
import app.ids.ViewIds;
import app.ids.LayoutResIds;
import app.payment.Detail;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Locale;

public class WalletAdapter extends ArrayAdapter<Detail> {
    public final Activity activity;
    public ArrayList<Detail> allItems;

    public ArrayList<Detail> items;

    public WalletAdapter(Activity window, ArrayList<Detail> objects) {
        super(window, LayoutResIds.item_wallet_cashcard, objects);
        this.activity = window;
        this.items = objects;
        // The full set that filter searches; items is cleared and refilled from it.
        allItems = new ArrayList<Detail>();
        allItems.addAll(objects);

    }
    @Override
    public View getView(int i, View view, ViewGroup parent) {
        View rowView = activity.getLayoutInflater().inflate(LayoutResIds.item_wallet_cashcard, null, true);

        TextView title = (TextView) rowView.findViewById(ViewIds.text_wallet_pay_cash);
        ImageView logo = (ImageView) rowView.findViewById(ViewIds.img_wallet_logo);

        title.setText(items.get(i).title);

        // Prefix and image path are joined with no separator added.
        String imageString =  "https://cdn.example"+items.get(i).image;
        RequestCreator imageRequest = Picasso.get().load(imageString);
        imageRequest.fit();
        // The placeholder is shown until the image loads; fit() waits for the view to be measured.
        imageRequest.placeholder(DrawableIds.net_bank_icon);
        imageRequest.into(logo);

        return rowView;
    }

    public void  filter(String text){
        // Both the query and each title are lowercased with the default locale, so "ca" matches
        // the title "Cash Card".
        text = text.toLowerCase(Locale.getDefault());
        items.clear();
        // An empty query restores every entry in its original order.
        if (text.length() == 0) {
            items.addAll(allItems);
        } else {
            for (Detail option : allItems) {
                if (option.title.toLowerCase(Locale.getDefault()).contains(text)) {
                    items.add(option);
                }
            }
        }
        // Without this the view keeps drawing rows from the old list.
        notifyDataSetChanged();
    }
}
