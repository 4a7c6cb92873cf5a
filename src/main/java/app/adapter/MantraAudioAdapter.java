/*
 * Lists the audio tracks of one mantra category and decides, on each tap, whether to play a track,
 * ask for payment or ask for login. The category id, name, payment text and the category-wide
 * unlocked flag come in through the constructor and are shared by every row. Binding and clicking
 * use the same rule: a track is open when unlocked is "1" or the track's unlockFlag is "0". On a
 * tap by a logged-in user, an open track is first recorded in the recent-audio store and then
 * played, while a locked one closes the current screen and opens payment.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welbetec.mantrayoga.R;
import com.welbetec.mantrayoga.activity.AudioPlayerActivity;
import com.welbetec.mantrayoga.activity.LoginActivity;
import com.welbetec.mantrayoga.activity.MantraAudioActivity;
import com.welbetec.mantrayoga.activity.PaymentActivity;
import com.welbetec.mantrayoga.utils.WrapContentDraweeView;
import app.model.MantraAudioItem;
import app.storage.RecentAudioDatabase;

import java.util.ArrayList;

public class MantraAudioAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<MantraAudioItem> items= new ArrayList<MantraAudioItem>();
    public LayoutInflater inflater;
    /**
     * Store of recently played tracks, opened over the adapter's context; it is written on a tap
     * on an open track whose id is not yet in it.
     */
    public RecentAudioDatabase audioCache;

    public String categoryId;
    public String categoryName;
    public String paymentContent;
    /**
     * The value "1" opens every track in the category; it is compared with equals, so it must not
     * be null when rows are bound or clicked.
     */
    public String unlocked;

    public MantraAudioAdapter(Context context, String categoryId, String categoryName, String paymentContent, String unlocked) {
        this.context=context;
        inflater=LayoutInflater.from(context);
        audioCache=new RecentAudioDatabase(context);

        this.categoryId=categoryId;
        this.categoryName=categoryName;
        this.paymentContent=paymentContent;
        this.unlocked=unlocked;
    }

    // creates the view holder for one row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=inflater.inflate(R.layout.custom_mantra_audio, viewGroup, false);
        MantraAudioViewHolder mantraAudioViewHolder= new MantraAudioViewHolder(view);
        return mantraAudioViewHolder;
    }

    // binds the item at the given position to its row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        MantraAudioViewHolder mantraAudioViewHolder= (MantraAudioViewHolder)holder;
        MantraAudioItem mantraAudioItem=items.get(i);

        mantraAudioViewHolder.title.setText(mantraAudioItem.title);
        mantraAudioViewHolder.description.setText(mantraAudioItem.description);
        mantraAudioViewHolder.image.setImageURI(Uri.parse("http://app-content.example/"+mantraAudioItem.image));

        // In the open case the listening label shows and the unlock label hides; for example
        // unlocked "0" with unlockFlag "1" falls to the else branch and shows the unlock label.
        // unlockFlag must also be non-null here.
        if(unlocked.equals("1") || mantraAudioItem.unlockFlag.equals("0")){
            mantraAudioViewHolder.unlockLabel.setVisibility(View.GONE);
            mantraAudioViewHolder.listeningLabel.setVisibility(View.VISIBLE);
        }
        else{
            mantraAudioViewHolder.listeningLabel.setVisibility(View.GONE);
            mantraAudioViewHolder.unlockLabel.setVisibility(View.VISIBLE);
        }
    }

    // every position is its own view type
    @Override
    public int getItemViewType(int i) {
        // A distinct view type per position means a holder is only reused for the same position.
        return i;
    }

    // number of items
    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MantraAudioViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public AppCompatTextView title;
        public AppCompatTextView description;
        public WrapContentDraweeView image;
        public AppCompatTextView listeningLabel;
        public AppCompatTextView unlockLabel;

        public MantraAudioViewHolder(View itemView) {
            super(itemView);
            image=(WrapContentDraweeView) itemView.findViewById(R.id.imgAudio);
            title=(AppCompatTextView) itemView.findViewById(R.id.txtTitle);
            description=(AppCompatTextView) itemView.findViewById(R.id.txtDescription);
            listeningLabel=(AppCompatTextView) itemView.findViewById(R.id.txtListening);
            unlockLabel=(AppCompatTextView) itemView.findViewById(R.id.txtUnlock);
            container=(RelativeLayout)itemView.findViewById(R.id.rlMantraAudio);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //view details of one audio
                    MantraAudioItem mantraAudioItem=items.get(getAdapterPosition());
                    final Intent intent;

                    // Login state comes from the "mantra_yoga_shared" preferences under "login"
                    // and defaults to false when the key is absent, so a user with no stored state
                    // goes to the login branch.
                    SharedPreferences sharedPreferences=context.getSharedPreferences("mantra_yoga_shared",0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.apply();
                    if(sharedPreferences.getBoolean("login", false)){
                        if(unlocked.equals("1")){
                            // Each id is stored at most once. When the store holds exactly three
                            // entries, removeLatest runs before addRecent, so the count stays at
                            // three (3 → 2 → 3); with two entries the count simply grows to three.
                            if(!audioCache.containsAid(mantraAudioItem.id)){
                                if(audioCache.getRecentCount()==3){
                                    audioCache.removeLatest();
                                    //add new entry
                                    audioCache.addRecent(mantraAudioItem.id,mantraAudioItem.title,mantraAudioItem.description,mantraAudioItem.image,mantraAudioItem.audioUrl,mantraAudioItem.unlockFlag);
                                }
                                else {
                                    //add new entry
                                    audioCache.addRecent(mantraAudioItem.id,mantraAudioItem.title,mantraAudioItem.description,mantraAudioItem.image,mantraAudioItem.audioUrl,mantraAudioItem.unlockFlag);
                                }
                            }
                            // The player gets only the title, description and audio URL; the image
                            // and id are kept only in the recent store.
                            intent=new Intent(context, AudioPlayerActivity.class);
                            intent.putExtra("title",mantraAudioItem.title);
                            intent.putExtra("description",mantraAudioItem.description);
                            intent.putExtra("audio_url",mantraAudioItem.audioUrl);
                            context.startActivity(intent);
                        }
                        else{
                            // The category is locked here, so the track's own flag decides: "0"
                            // marks a free track, which takes the same record-then-play path as
                            // above.
                            if(mantraAudioItem.unlockFlag.equals("0")){
                                if(!audioCache.containsAid(mantraAudioItem.id)){
                                    if(audioCache.getRecentCount()==3){
                                        audioCache.removeLatest();
                                        //add new entry
                                        audioCache.addRecent(mantraAudioItem.id,mantraAudioItem.title,mantraAudioItem.description,mantraAudioItem.image,mantraAudioItem.audioUrl,mantraAudioItem.unlockFlag);
                                    }
                                    else {
                                        //add new entry
                                        audioCache.addRecent(mantraAudioItem.id,mantraAudioItem.title,mantraAudioItem.description,mantraAudioItem.image,mantraAudioItem.audioUrl,mantraAudioItem.unlockFlag);
                                    }
                                }
                                intent=new Intent(context, AudioPlayerActivity.class);
                                intent.putExtra("title",mantraAudioItem.title);
                                intent.putExtra("description",mantraAudioItem.description);
                                intent.putExtra("audio_url",mantraAudioItem.audioUrl);
                                context.startActivity(intent);
                            }
                            else{
                                //open payment page
                                intent=new Intent(context, PaymentActivity.class);
                                // The payment screen gets the category's id, name and payment text
                                // from the constructor; nothing about the tapped track is passed.
                                intent.putExtra("cid",categoryId);
                                intent.putExtra("cname",categoryName);
                                intent.putExtra("payment_content",paymentContent);
                                ((MantraAudioActivity)context).finish();
                                // The context must be a MantraAudioActivity on this path, since it
                                // is cast before finish is called, and the current screen is
                                // finished before payment starts.
                                context.startActivity(intent);
                            }

                        }

                    }
                    else{
                        //intent for login
                        intent=new Intent(context, LoginActivity.class);
                        // LoginActivity gets the "audio" tag with the request. The screen showing
                        // this list (the audio list or home's recent list) is closed before login opens.
                        intent.putExtra("from","audio");
                        ((android.app.Activity)context).finish();
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
