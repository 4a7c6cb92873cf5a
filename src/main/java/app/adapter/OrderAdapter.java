/*
 * Shows past orders as read-only rows with the category image, category name, amount and date.
 * Callers fill the public items list. Rows have no click handling, and the adapter keeps only an
 * inflater built from the context.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.mantrayoga.R;
import app.model.OrderItem;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter {

    public ArrayList<OrderItem> items= new ArrayList<OrderItem>();
    public LayoutInflater inflater;

    public OrderAdapter(Context context) {
        inflater=LayoutInflater.from(context);
    }

    // creates the view holder for one row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=inflater.inflate(R.layout.custom_orders, viewGroup, false);
        OrderViewHolder orderViewHolder= new OrderViewHolder(view);
        return orderViewHolder;
    }

    // binds the item at the given position to its row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        OrderViewHolder orderViewHolder= (OrderViewHolder) holder;
        OrderItem orderItem=items.get(i);

        // The image URL is the fixed base URL followed by the order's image path.
        orderViewHolder.image.setImageURI(Uri.parse("http://app-content.example/"+orderItem.image));
        orderViewHolder.categoryName.setText(orderItem.categoryName);
        // The amount string is shown exactly as stored, with "₹ " in front and no number
        // formatting; for example "499" displays as "₹ 499".
        orderViewHolder.amount.setText("₹ "+orderItem.amount);
        orderViewHolder.date.setText(orderItem.date);
    }

    // every position is its own view type
    @Override
    public int getItemViewType(int i) {
        // A distinct view type per position keeps each holder tied to a single row.
        return i;
    }

    // number of items
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView image;
        public AppCompatTextView categoryName;
        public AppCompatTextView amount;
        public AppCompatTextView date;

        public OrderViewHolder(View itemView) {
            super(itemView);
            // The image sits under the imgCategory id in the custom_orders layout, the same id
            // name the category rows use.
            image=(SimpleDraweeView)itemView.findViewById(R.id.imgCategory);
            categoryName=(AppCompatTextView)itemView.findViewById(R.id.txtCategoryName);
            amount=(AppCompatTextView) itemView.findViewById(R.id.txtAmount);
            date=(AppCompatTextView) itemView.findViewById(R.id.txtDate);
        }
    }
}
