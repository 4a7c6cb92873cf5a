/*
 * Backs a spinner with a list of strings, building plain views in code rather than from layouts.
 * The closed spinner shows the hint in place of item 0, so the first entry acts as a placeholder
 * slot, while the drop-down lists every entry, item 0 included, by its text. A new view is built
 * on each call.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PaymentSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    public ArrayList<String> items;
    public final Context context;
    public String hint;

    public PaymentSpinnerAdapter(Context context, ArrayList<String> items, String hint) {
        this.items = items;
        this.context = context;
        this.hint = hint;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        LinearLayout lnr = new LinearLayout(context);
        lnr.setPadding(10, 10, 10, 10);
        lnr.setGravity(Gravity.CENTER);
        TextView txt = new TextView(context);
        lnr.setBackgroundColor(Color.parseColor("#ffffff"));
        txt.setPadding(5, 5, 5, 5);
        txt.setTextSize(16);
        // setTextSize uses sp, but the width and paddings here are raw pixels, so they do not
        // scale with screen density.
        txt.setWidth(220);
        txt.setText(items.get(position));
        txt.setGravity(Gravity.CENTER);
        txt.setTextColor(Color.parseColor("#808080"));
        lnr.addView(txt);
        return lnr;
    }

    /**
     * Position 0 shows only the hint; any other position shows its item text. For example, items
     * ["", "Visa"] with hint "Select" show "Select" until position 1 is picked.
     */
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        TextView txt = new TextView(context);
        txt.setGravity(Gravity.CENTER);
        txt.setPadding(8, 5, 8, 5);
        txt.setTextSize(14);
        txt.setWidth(200);
        if (pos == 0) {
            txt.setHint(hint);
        } else {
            txt.setText(items.get(pos));
        }
        txt.setHintTextColor(Color.parseColor("#808080"));
        txt.setTextColor(Color.parseColor("#808080"));
        return txt;
    }
}
