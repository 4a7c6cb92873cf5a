/*
 * Adapts a list of bank categories for a spinner-style view and draws the same row for the closed
 * view and the drop-down. bindView reuses a recycled row through a ViewHolder kept in its tag,
 * sets the title, and asks Picasso to load the logo from a fixed URL prefix joined with the item's
 * image path. Row 0 shows the platform search icon instead. Count, items and rows all come from
 * the banks field, not from ArrayAdapter's own storage.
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
import app.payment.Category;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class NetBankingAdapter extends ArrayAdapter {
    public Activity activity;
    public ArrayList<Category> banks;

    @Override
    public long getItemId(final int i) {
        return i;
    }

    @Override
    public Object getItem(final int i) {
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
        // Inflate and look up child views only for a new row; a recycled row already carries its
        // ViewHolder in its tag.
        if (mView == null) {

            // Inflated with no parent, so layout params on the item's root are not applied.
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

            // The fallback is the same icon, so row 0 still shows search if loading fails.
            request.error(android.R.drawable.ic_menu_search);
        } else {
            // The image path is appended directly to the prefix, with no separator added between
            // them.
            request = Picasso.get().load(new StringBuilder().append("https://cdn.example").append(banks.get(position).image).toString());
            // fit() scales the image to the ImageView's measured size and so waits until the view
            // is laid out.
            request.fit();
            request.error(DrawableIds.net_bank_icon);
        }


        // Loading is asynchronous; Picasso cancels an earlier request into the same ImageView, so
        // a recycled row does not end up with a stale logo.
        request.into(mViewHolder.bankLogo);
        return mView;
    }

    /**
     * The resource id reaches only ArrayAdapter; rows are always inflated from a fixed layout in
     * bindView.
     */
    public NetBankingAdapter(final Activity activity, final int textViewResourceId, final ArrayList<Category> banks) {
        super(activity, textViewResourceId);
        this.activity = activity;
        this.banks = banks;
    }

    /**
     * Holds the two child views of a row so findViewById runs only when the row is inflated.
     */
    public class ViewHolder {
        public TextView bankName;
        public ImageView bankLogo;

    }

}
