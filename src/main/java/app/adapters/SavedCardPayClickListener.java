/*
 * Starts payment with a saved card when its row is tapped. It casts the adapter's listener to
 * SavedCardListener, marks a card as chosen on that listener's activity, stores the card at this
 * position, and then calls the static proceedWithSelectedCard with that activity. The two setters
 * run first so the activity already holds the chosen card when proceeding starts.
 */
package app.adapters;

import android.view.View;

import app.ids.SavedCardListener;
import app.listeners.CardActionListener;
import app.payment.SavedCard;

import com.mellalix.payment.kit.SavedCardActivity;

public class SavedCardPayClickListener implements View.OnClickListener {
        public final SavedCardAdapter adapter;
        public final int position;

        public SavedCardPayClickListener(SavedCardAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            CardActionListener cardListener = adapter.listener;
            // The card is read when the tap happens, using the position captured at bind time.
            SavedCard card = adapter.cards.get(position);
            SavedCardListener savedCardListener = (SavedCardListener) cardListener;
            savedCardListener.activity.setCardSelected(true);
            savedCardListener.activity.setSelectedCard(card);
            SavedCardActivity.proceedWithSelectedCard(savedCardListener.activity);
        }
    }
