/*
 * Bridges saved card row actions to the saved card screen. Selecting a card shows the saved-card
 * section and that card's logo. Deleting a card asks the activity to delete it by id and hides the
 * section. Both paths end with the static resetDiscount on the activity.
 */
package app.ids;

import com.mellalix.payment.kit.SavedCardActivity;

import app.payment.SavedCard;
import app.listeners.CardActionListener;

public class SavedCardListener implements CardActionListener {

    public final SavedCardActivity activity;

    public SavedCardListener(SavedCardActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCardSelected(SavedCard card, int position) {
        activity.setSavedCardVisibility(true);
        activity.showCardLogo(card);
        SavedCardActivity.resetDiscount(activity);
    }

    @Override
    public void onCardDeleted(SavedCard card, int position) {
        // cardId is an int turned into a string, so 42 becomes "42", and the row position is
        // passed along with it.
        activity.deleteSavedCard(Integer.toString(card.cardId), position);
        activity.setSavedCardVisibility(false);
        SavedCardActivity.resetDiscount(activity);
    }
}
