/*
 * Shows videos as rows of a title and a YouTube thumbnail. Each KeyValue item holds the title as
 * its key and the YouTube video id as its value. The thumbnail URL is built from that id at bind
 * time. A tap reads the item at the holder's current position and passes the same id to the
 * YouTube player screen, without reading any login state.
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
import com.welbetec.mantrayoga.activity.YoutubePlayerActivity;
import com.welbetec.mantrayoga.utils.WrapContentDraweeView;
import app.model.KeyValue;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<KeyValue> items= new ArrayList<KeyValue>();
    public LayoutInflater inflater;

    public VideoAdapter(Context context) {
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    // creates the view holder for one row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=inflater.inflate(R.layout.custom_videos, viewGroup, false);
        VideoViewHolder videoViewHolder= new VideoViewHolder(view);
        return videoViewHolder;
    }

    // binds the item at the given position to its row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        VideoViewHolder videoViewHolder= (VideoViewHolder) holder;
        KeyValue video=items.get(i);

        videoViewHolder.title.setText(video.key);

        String thumbnail="http://img.youtube.com/vi/"+video.value+"/0.jpg";
        videoViewHolder.thumbnail.setImageURI(Uri.parse(thumbnail));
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

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public WrapContentDraweeView thumbnail;
        public AppCompatTextView title;
        public RelativeLayout container;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail=(WrapContentDraweeView)itemView.findViewById(R.id.imgVideo);
            title=(AppCompatTextView)itemView.findViewById(R.id.txtTitle);
            container=(RelativeLayout)itemView.findViewById(R.id.rlVideo);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up at click time, so the played video matches the row's
                    // current position.
                    final KeyValue keyValue=items.get(getAdapterPosition());
                    final Intent intent;

                    //playing videos without login
                    intent=new Intent(context, YoutubePlayerActivity.class);
                    // Only the video id goes to the player; the title is not passed on.
                    intent.putExtra("video_id",keyValue.value);
                    context.startActivity(intent);
                }
            });
        }
    }
}
