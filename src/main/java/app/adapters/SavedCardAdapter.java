/*
 * Lists saved cards in a RecyclerView, showing each card's number, a type icon and a remove
 * button, with the CVV field hidden. listener is cast to SavedCardListener wherever it is used, so
 * it has to be that type. Binding position 0 reports the first card as selected, row taps go to
 * SavedCardPayClickListener, and remove taps go to SavedCardRemoveClickListener. updateCards
 * replaces the list with a fresh copy, after which the caller's list is no longer shared.
 */
package app.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.ids.DrawableIds;
import app.ids.LayoutResIds;
import app.ids.SavedCardListener;
import app.ids.ViewIds;
import app.listeners.CardActionListener;
import app.payment.SavedCard;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class SavedCardAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the caller until updateCards swaps in a new copy.
     */
    public List<SavedCard> cards;
    public CardActionListener listener;

    public SavedCardAdapter(List<SavedCard> cardList, Context context, AppCompatActivity activity) {
        this.cards =cardList;
        ContextCompat.getDrawable(context, DrawableIds.selected_icon);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void updateCards(ArrayList<SavedCard> data) {

        // A new list is built rather than clearing the old one, so the list handed to the
        // constructor keeps its contents.
        cards = new ArrayList<>();
        cards.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SavedCardViewHolder cardViewHolder = (SavedCardViewHolder) holder;
        cardViewHolder.cardNumberText.setText(cards.get(position).cardNumber);
        // Hidden with INVISIBLE, so the field still takes up its space in the row.
        cardViewHolder.cvvEditText.setVisibility(View.INVISIBLE);
        // This runs every time row 0 is bound, including rebinds after scrolling or
        // notifyDataSetChanged, so the listener may get the first card more than once.
        if(position == 0){
            ((SavedCardListener) this.listener).onCardSelected(cards.get(position),position);
        }
        // Each bind gives the button a new listener holding this row's position.
        cardViewHolder.removeButton.setOnClickListener(new SavedCardRemoveClickListener(this,position));
        // stays 0 when the card type has no icon
        int cardIcon = 0;
                    // Matching is exact and case-sensitive, and a null cardType throws; for
                    // example, "visa" maps to the large Visa icon, while "Visa" matches nothing.
                    if (cards.get(position).cardType.equals("mastercard")) {
                        cardIcon = DrawableIds.icon_mastercard_large;
                    }
                    else if(cards.get(position).cardType.equals("rupay")){
                        cardIcon = DrawableIds.rupay_icon;
                    }
                    else if(cards.get(position).cardType.equals("elo")){
                        cardIcon = DrawableIds.elo_icon;
                    }
                    else if(cards.get(position).cardType.equals("visaelectron")){
                        cardIcon = DrawableIds.visa_electron;
                    }
                    else if(cards.get(position).cardType.equals("maestro")){
                        cardIcon = DrawableIds.maestro_icon;
                    }
                    else if(cards.get(position).cardType.equals("forbrugsforeningen")){
                        cardIcon = DrawableIds.elo_icon;
                    }
                    else if(cards.get(position).cardType.equals("dankort")){
                        cardIcon = DrawableIds.dankort_icon;
                    }
                    else if(cards.get(position).cardType.equals("visa")){
                        cardIcon = DrawableIds.icon_visa_large;
                    }
                    else if(cards.get(position).cardType.equals("amex")){
                        cardIcon = DrawableIds.amex_icon;
                    }
                    else if(cards.get(position).cardType.equals("dinersclub")){
                        cardIcon = DrawableIds.diners_club_icon;
                    }
                    else if(cards.get(position).cardType.equals("discover")){
                        cardIcon = DrawableIds.discover_icon;
                    }
                    else if(cards.get(position).cardType.equals("unionpay")){
                        cardIcon = DrawableIds.union_pay_icon;
                    }
                    else if(cards.get(position).cardType.equals("jcb")){
                        cardIcon = DrawableIds.jcb_icon;
                    }
        // When no type matched, nothing is loaded and the ImageView keeps whatever image it
        // already had.
        if (cardIcon != 0) {
            RequestCreator iconRequest = Picasso.get().load(cardIcon);
            iconRequest.fit();
            iconRequest.placeholder(DrawableIds.placeholder);
            iconRequest.into(cardViewHolder.cardTypeImage);
        }

        // A tap on the card body goes to the pay listener with the position captured at this bind.
        cardViewHolder.cardView.setOnClickListener(new SavedCardPayClickListener(this,position));
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutResIds.item_saved_card, parent, false);
        SavedCardViewHolder option = new SavedCardViewHolder(view);
        return option;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public class SavedCardViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView;
            public TextView cardNumberText;
            public EditText cvvEditText;
            public transient ImageButton removeButton;
            public ImageView cardTypeImage;

        public SavedCardViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(ViewIds.cardviewCard);
            cardNumberText = (TextView) itemView.findViewById(ViewIds.text_saved_card_no);
            cvvEditText = (EditText) itemView.findViewById(ViewIds.edit_cvv_number);
            removeButton = (ImageButton) itemView.findViewById(ViewIds.ib_remove_card);
            cardTypeImage = (ImageView) itemView.findViewById(ViewIds.img_card_type);
        }
    }
}
