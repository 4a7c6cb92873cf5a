/*
 * Shows a list of blog posts, each row holding a title and an image loaded from a fixed base URL
 * plus the post's image path. Callers fill the public items list, and the RecyclerView asks this
 * adapter for holders and bindings. Each holder sets a click listener on its row container that
 * reads the post at the holder's current position and opens the blog detail screen with that
 * post's fields. Binding and clicking both read the same items list, so any change to it should be
 * followed by a notify call to keep positions matched.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.welbetec.mantrayoga.R;
import com.welbetec.mantrayoga.activity.BlogDetailActivity;
import app.model.BlogItem;

import java.util.ArrayList;

public class BlogAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<BlogItem> items= new ArrayList<BlogItem>();
    public LayoutInflater inflater;

    public BlogAdapter(Context context) {
        this.context=context;
        // The inflater is built once from the context and reused for every row that
        // onCreateViewHolder inflates.
        inflater=LayoutInflater.from(context);
    }

    // creates the view holder for one row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=inflater.inflate(R.layout.custom_blog, viewGroup, false);
        BlogViewHolder blogViewHolder= new BlogViewHolder(view);
        return blogViewHolder;
    }

    // binds the item at the given position to its row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        BlogViewHolder blogViewHolder= (BlogViewHolder) holder;

        BlogItem blogItem=items.get(i);
        blogViewHolder.title.setText(blogItem.title);
        blogViewHolder.image.setImageURI(Uri.parse("http://app-content.example/"+blogItem.image));
    }

    // every position is its own view type
    @Override
    public int getItemViewType(int i) {
        // Returning the position as the view type gives each position its own type, and
        // RecyclerView reuses a holder only for a row of the same type, so a holder is never
        // rebound to a different position.
        return i;
    }

    // number of items
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class BlogViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public SimpleDraweeView image;
        public AppCompatTextView title;

        public BlogViewHolder(View itemView) {
            super(itemView);
            image=(SimpleDraweeView)itemView.findViewById(R.id.imgBlog);
            title=(AppCompatTextView)itemView.findViewById(R.id.txtTitle);
            container=(RelativeLayout)itemView.findViewById(R.id.rlBlog);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // the opened post matches the row's current place in items.
                    BlogItem blogItem=items.get(getAdapterPosition());

                    Intent intent=new Intent(context, BlogDetailActivity.class);
                    intent.putExtra("title", blogItem.title);
                    // The image extra carries the raw path, not the full URL that onBindViewHolder
                    // builds.
                    intent.putExtra("image", blogItem.image);
                    intent.putExtra("description1", blogItem.description1);
                    intent.putExtra("description2", blogItem.description2);
                    intent.putExtra("video_link", blogItem.videoLink);
                    context.startActivity(intent);
                }
            });
        }
    }
}
