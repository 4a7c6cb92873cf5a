/*
 * Reports a tap on a saved card's remove button by casting the adapter's listener to
 * SavedCardListener and passing onCardDeleted the card at the stored position along with that
 * position. The list itself is left unchanged here.
 */
package app.adapters;

import android.view.View;

import app.ids.SavedCardListener;

public class SavedCardRemoveClickListener implements View.OnClickListener {
        public final SavedCardAdapter adapter;
        public final int position;

        public SavedCardRemoveClickListener(SavedCardAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
                ((SavedCardListener) adapter.listener).onCardDeleted(adapter.cards.get(position),this.position);
        }
    }
