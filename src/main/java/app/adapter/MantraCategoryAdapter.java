/*
 * Shows mantra categories as rows of name and image, inflating whatever layout resource the caller
 * passes, so the same adapter can back differently shaped lists. Callers fill the public items
 * list. A tap on a row reads the category at the holder's current position and opens that
 * category's audio list. It hands over the category's id, name, payment text, audio ids and unlock
 * value as intent extras.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welbetec.mantrayoga.R;
import com.welbetec.mantrayoga.activity.MantraAudioActivity;
import com.welbetec.mantrayoga.utils.WrapContentDraweeView;
import app.model.MantraCategoryItem;

import java.util.ArrayList;

public class MantraCategoryAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<MantraCategoryItem> items= new ArrayList<MantraCategoryItem>();
    public LayoutInflater inflater;

    /**
     * Every layout passed here must contain the imgCategory, txtTitle and rlMantraCategory views,
     * because the holder casts them and attaches its click listener to the container, which fails
     * if that view is missing.
     */
    public int layoutId;

    public MantraCategoryAdapter(Context context, int layoutId) {
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.layoutId=layoutId;
    }

    // creates the view holder for one row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with attachToRoot false, so RecyclerView adds it to the parent
        // itself.
        View view=inflater.inflate(layoutId, viewGroup, false);
        MantraCategoryViewHolder mantraCategoryViewHolder= new MantraCategoryViewHolder(view);
        return mantraCategoryViewHolder;
    }

    // binds the item at the given position to its row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        MantraCategoryViewHolder mantraCategoryViewHolder= (MantraCategoryViewHolder) holder;
        MantraCategoryItem mantraCategoryItem=items.get(i);

        mantraCategoryViewHolder.title.setText(mantraCategoryItem.name);
        mantraCategoryViewHolder.image.setImageURI(Uri.parse("http://app-content.example/"+mantraCategoryItem.image));
    }

    // every position is its own view type
    @Override
    public int getItemViewType(int i) {
        // Returning the position gives each row its own view type, so holders are not reused
        // across positions.
        return i;
    }

    // number of items
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MantraCategoryViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public AppCompatTextView title;
        public WrapContentDraweeView image;

        public MantraCategoryViewHolder(View itemView) {
            super(itemView);
            image=(WrapContentDraweeView) itemView.findViewById(R.id.imgCategory);
            title=(AppCompatTextView)itemView.findViewById(R.id.txtTitle);
            container=(RelativeLayout)itemView.findViewById(R.id.rlMantraCategory);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the opened category matches the row's
                    // current place in items.
                    MantraCategoryItem mantraCategoryItem=items.get(getAdapterPosition());
                    Intent intent=new Intent(context, MantraAudioActivity.class);
                    // Extras are matched by key string, so these names must match the ones
                    // MantraAudioActivity reads.
                    intent.putExtra("c_id",mantraCategoryItem.id);
                    intent.putExtra("c_name",mantraCategoryItem.name);
                    intent.putExtra("payment_content",mantraCategoryItem.paymentContent);
                    intent.putExtra("audio_ids",mantraCategoryItem.audioIds);
                    intent.putExtra("unlock",mantraCategoryItem.unlock);
                    context.startActivity(intent);
                }
            });
        }
    }
}
