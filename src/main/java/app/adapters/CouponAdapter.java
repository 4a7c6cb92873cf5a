/*
 * Shows coupon cards in a RecyclerView with brand, offer title, price, an image loaded by Picasso,
 * and a check icon when the coupon is selected. Each bind attaches a detail listener to the
 * view-coupon image and a select listener to the card, and both read the adapter's public fields.
 * The select listener writes the worth fields and flips each coupon's selected value between 0 and
 * 1, which the next bind turns into the icon. context and host are kept so the listeners can open
 * preferences, show toasts and start the detail screen.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ids.DrawableIds;
import app.ids.LayoutResIds;
import app.ids.ViewIds;
import app.listeners.CouponSelectListener;
import app.payment.CouponEntry;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DecimalFormat;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter {

    public List<CouponEntry> coupons;
    public CouponSelectListener listener;
    public Context context;
    public AppCompatActivity host;
    public Drawable selectedIcon;
    /**
     * CouponSelectClickListener fills these on each tap: selectedWorth plus couponWorth gives
     * totalWorth, which is then compared with allowedWorth.
     */
    public float totalWorth;
    public float couponWorth;
    public float selectedWorth;
    public float allowedWorth;

    public CouponAdapter(List<CouponEntry> couponList, Context context, AppCompatActivity activity) {
        this.coupons = couponList;
        this.context = context;
        this.host = activity;
        // Loaded once and reused on every card that shows as selected.
        selectedIcon = ContextCompat.getDrawable(context, DrawableIds.selected_icon);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CouponViewHolder cardViewHolder = (CouponViewHolder) holder;
        cardViewHolder.brandNameText.setText(coupons.get(position).brandName);
        cardViewHolder.offerTitleText.setText(coupons.get(position).offerTitle);
        // The float price is turned into a Double through its string form; for example, 12.5f
        // gives "12.5" and then 12.5.
        Double price = Double.parseDouble(new Float(coupons.get(position).price).toString());
        String val = " ";
        // "##.##" keeps at most two decimals and drops trailing zeros, so 12.5 shows as "12.5",
        // 7.0 as "7", and 3.456 as "3.46" under the default half-even rounding.
        String out = val + new DecimalFormat("##.##").format(price);
        // Each space prefix adds one leading space, so the shown text starts with two spaces.
        cardViewHolder.priceText.setText(" " + out);
        // Both branches set the drawable because holders are recycled. A value of 1 means
        // selected; any other value shows no icon.
        if (coupons.get(position).selected == 1) {
            cardViewHolder.selectButton.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, selectedIcon, null);
        } else {
            cardViewHolder.selectButton.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null);
        }

        cardViewHolder.viewCouponImage.setOnClickListener(new CouponDetailClickListener(this, position));
        String couponImageUrl = coupons.get(position).imageUrl;
        RequestCreator couponRequest = Picasso.get().load(couponImageUrl);
        couponRequest.fit();
        couponRequest.placeholder(DrawableIds.placeholder);
        couponRequest.into(cardViewHolder.couponImage);
        // The holder is passed so the select listener can change this card's icon right away,
        // without a rebind.
        cardViewHolder.cardView.setOnClickListener(new CouponSelectClickListener(this, position, cardViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(LayoutResIds.custom_coupon, parent, false);
        CouponViewHolder pvh = new CouponViewHolder(v);
        return pvh;
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView brandNameText;
        public TextView offerTitleText;
        public TextView priceText;
        public ImageView viewCouponImage;
        public ImageView couponImage;
        public Button selectButton;

        public CouponViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(ViewIds.cardviewCoupons);
            brandNameText = (TextView) itemView.findViewById(ViewIds.text_coupons_brand_name);
            offerTitleText = (TextView) itemView.findViewById(ViewIds.text_coupons_offer_title);
            priceText = (TextView) itemView.findViewById(ViewIds.text_coupon_price);
            couponImage = (ImageView) itemView.findViewById(ViewIds.img_coupon);
            viewCouponImage = (ImageView) itemView.findViewById(ViewIds.image_view_view_coupon);
            selectButton = (Button) itemView.findViewById(ViewIds.button_select_coupon);
        }
    }
}
