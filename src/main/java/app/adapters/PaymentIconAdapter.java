/*
 * Shows payment options as rows with a title and a local drawable icon. The constructor's list is
 * passed to ArrayAdapter and also kept as options, so both refer to the same list, while
 * allOptions is a separate copy of its initial contents.
 */
package app.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ids.ViewIds;
import app.ids.LayoutResIds;
import app.payment.PaymentOption;

import java.util.ArrayList;

public class PaymentIconAdapter extends ArrayAdapter<PaymentOption> {
    public final Activity activity;
    public ArrayList<PaymentOption> allOptions;

    public ArrayList<PaymentOption> options;

    public PaymentIconAdapter(Activity window, ArrayList<PaymentOption> cash_card_options) {
        super(window, LayoutResIds.item_payment_option, cash_card_options);
        this.activity = window;
        this.options = cash_card_options;
        // Separate copy of the initial entries; later changes to options do not reach it.
        allOptions = new ArrayList<PaymentOption>();
        allOptions.addAll(cash_card_options);

    }
    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // A new row is inflated on every call rather than reusing the passed view; with a null
        // root the attach flag has no effect and the row itself is returned.
        View rowView = activity.getLayoutInflater().inflate(LayoutResIds.item_payment_option, null, true);

        TextView title = (TextView) rowView.findViewById(ViewIds.text_payment_option);
        ImageView logo = (ImageView) rowView.findViewById(ViewIds.img_payment_option);

        title.setText(options.get(i).title);
        // image is a drawable resource id here, set synchronously, not a remote path.
        logo.setImageResource(options.get(i).image);
        return rowView;
    }
}
