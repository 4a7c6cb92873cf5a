/*
 * Shows bank options as rows with a title and a logo fetched by Picasso from a fixed URL prefix
 * plus each option's image path. The constructor's list is shared by ArrayAdapter and the options
 * field, while allOptions is a separate copy of its starting entries. Every call to getView
 * inflates a new row.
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
import app.payment.Option;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class PopularBankAdapter extends ArrayAdapter<Option> {
    public final Activity activity;
    public ArrayList<Option> allOptions;

    public ArrayList<Option> options;

    public PopularBankAdapter(Activity window, ArrayList<Option> cash_card_options) {
        super(window, LayoutResIds.item_payment_option, cash_card_options);
        this.activity = window;
        this.options = cash_card_options;
        // Copy of the initial entries, unaffected by later changes to options.
        allOptions = new ArrayList<Option>();
        allOptions.addAll(cash_card_options);

    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // The passed view is not reused, so each row is inflated and looked up again.
        View rowView = activity.getLayoutInflater().inflate(LayoutResIds.item_payment_option, null, true);

        TextView title = (TextView) rowView.findViewById(ViewIds.text_payment_option);
        ImageView logo = (ImageView) rowView.findViewById(ViewIds.img_payment_option);

        title.setText(options.get(i).title);

        // The image path is appended straight after the prefix with no separator.
        RequestCreator request = Picasso.get().load(new StringBuilder().append("https://cdn.example").append(options.get(i).image).toString());
        request.fit();
        // A failed load shows the generic bank icon; with no placeholder set, the logo stays empty
        // while loading.
        request.error(DrawableIds.net_bank_icon);

        request.into(logo);
        return rowView;
    }
}
