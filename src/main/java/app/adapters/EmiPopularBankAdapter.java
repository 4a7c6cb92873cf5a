/*
 * Each row's title comes from a Category, and Picasso fetches its logo from a fixed host joined to
 * the category's image path. allOptions holds a copy of the starting list made in the constructor,
 * but getView reads only options, the list handed to the ArrayAdapter.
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
import app.payment.Category;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

/**
 * The EMI screen's grid of popular banks, in which each row shows a title and a logo.
 */
public class EmiPopularBankAdapter extends ArrayAdapter<Category> {
    public final Activity activity;
    public ArrayList<Category> options;
    /**
     * Filled once by the constructor; this class does not change it afterwards.
     */
    public ArrayList<Category> allOptions;

    public EmiPopularBankAdapter(Activity activity, ArrayList<Category> options) {
        super(activity, LayoutResIds.item_payment_option, options);
        this.activity = activity;
        this.options = options;
        allOptions = new ArrayList<>();
        allOptions.addAll(options);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call and the view argument is not reused. With no parent,
        // the root's layout attributes are not applied.
        View rowView = inflater.inflate(LayoutResIds.item_payment_option, null, true);
        TextView optionNameText = (TextView) rowView.findViewById(ViewIds.text_payment_option);
        ImageView optionImage = (ImageView) rowView.findViewById(ViewIds.img_payment_option);
        optionNameText.setText(options.get(position).title);
        String logoUrl = "https://pay.gateway.example" + options.get(position).image;
        RequestCreator logoRequest = Picasso.get().load(logoUrl);
        logoRequest.fit();
        // If the logo cannot be loaded, the row shows the net bank icon instead.
        logoRequest.error(DrawableIds.net_bank_icon);
        logoRequest.into(optionImage);
        return rowView;
    }
}
