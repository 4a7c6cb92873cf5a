package app.listeners;

import app.payment.SavedCard;

/**
 * Told by SavedCardAdapter about a saved card: onCardSelected for the first row when it is bound,
 * onCardDeleted when a row's remove button is tapped.
 */
public interface CardActionListener {
    void onCardDeleted(SavedCard card, int position);

    void onCardSelected(SavedCard card, int position);
}
