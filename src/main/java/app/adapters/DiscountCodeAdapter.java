/*
 * Lists discount codes; each row shows a code's name and value, along with an apply button.
 * Tapping the button hands that code and its position to listener, which has to be set before any
 * tap. The list given is kept both here and in the ArrayAdapter, so both see the same items.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.ids.LayoutResIds;
import app.ids.ViewIds;
import app.listeners.DiscountCodeListener;
import app.payment.Credential;

import java.util.ArrayList;

public class DiscountCodeAdapter extends ArrayAdapter<Credential> {
    public ArrayList<Credential> codes;
    public DiscountCodeListener listener;

    public DiscountCodeAdapter(Context context, ArrayList<Credential> codes) {
        super(context, LayoutResIds.item_discount_code, codes);
        this.codes = codes;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A fresh row is inflated for every position, so each row gets its own button listener
        // tied to this position.
        View customView = inflater.inflate(LayoutResIds.item_discount_code, parent, false);
        TextView discountCodeList = (TextView)customView.findViewById(ViewIds.text_discount_code_list);
        TextView descriptionDiscountCodeList = (TextView)customView.findViewById(ViewIds.text_description_discount_code_list);
        Button applyDiscountCodeList = (Button)customView.findViewById(ViewIds.btn_apply_discount_code_list);
        discountCodeList.setText(codes.get(position).name);
        descriptionDiscountCodeList.setText(codes.get(position).value);
        applyDiscountCodeList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // position is final so that this anonymous listener can capture it; the code is
                // read from the list when the tap happens.
                listener.onDiscountCodeSelected(codes.get(position),position);
            }
        });
        return customView;

    }
}
