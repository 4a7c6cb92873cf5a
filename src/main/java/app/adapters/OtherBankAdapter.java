/*
 * Adapts a list of bank options for a spinner-style view and uses the same row layout and binding
 * for the closed view and the drop-down. bindView recycles rows through a tag-held ViewHolder,
 * shows the title, and loads the logo with Picasso from a fixed URL prefix plus the item's image
 * path. Position 0 gets the platform search icon. Count, items and rows read the banks field, not
 * the superclass storage.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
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

public class OtherBankAdapter extends ArrayAdapter {
    public ArrayList<Option> banks;
    public Activity activity;

    @Override
    public long getItemId(final int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public Object getItem(final int i) {
        // The item is the option's title string rather than the Option itself.
        return banks.get(i).title;
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return this.bindView(position, convertView);
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        return this.bindView(position, convertView);
    }

    public View bindView(final int position, final View convertView) {
        ViewHolder mViewHolder;
        View mView = convertView;
        // Only a fresh row needs inflating and view lookups; a recycled one returns its holder
        // from the tag.
        if (mView == null) {

            // Inflated without a parent, so the item root's layout params are dropped.
            mView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutResIds.item_netbanking_child, null);


            mViewHolder = new ViewHolder();
            mViewHolder.bankName = (TextView) mView.findViewById(ViewIds.netbaning_bank_name);
            mViewHolder.bankLogo = (ImageView) mView.findViewById(ViewIds.netbaning_bank_logo);
            mView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) mView.getTag();
        }

        mViewHolder.bankName.setText(banks.get(position).title);
        RequestCreator request;
        // The first row is the search entry and shows a search icon
        if (position == 0) {
            request = Picasso.get().load(android.R.drawable.ic_menu_search);

            // The search icon is also the error image, so row 0 looks the same whether or not
            // loading succeeds.
            request.error(android.R.drawable.ic_menu_search);
        } else {
            // Prefix and image path are joined as-is, with no separator inserted.
            request = Picasso.get().load(new StringBuilder().append("https://cdn.example").append(banks.get(position).image).toString());
            // fit() sizes the image to the ImageView, which delays loading until the view is
            // measured.
            request.fit();
            request.error(DrawableIds.net_bank_icon);
        }


        // Picasso replaces any pending request into this ImageView, so rebinding a recycled row
        // shows only the latest logo.
        request.into(mViewHolder.bankLogo);
        return mView;
    }

    /**
     * The resource id goes only to ArrayAdapter; bindView inflates its own fixed layout.
     */
    public OtherBankAdapter(final Activity activity, final int textViewResourceId, final ArrayList<Option> banks) {
        super(activity, textViewResourceId);
        this.activity = activity;
        this.banks = banks;
    }

    public class ViewHolder {
        public TextView bankName;
        public ImageView bankLogo;

    }

}
