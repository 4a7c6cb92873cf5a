/*
 * Tests the saved cards screen. A card's remove button takes it off the list, and tapping another
 * card asks for its CVV. Paying then sends that card to the gateway as savedcard with its masked
 * number.
 */
package com.mellalix.payment.kit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.CardView;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;

import app.ids.ViewIds;

public class SavedCardActivityTest extends KitModeTestBase {

    @Test
    public void aCardIsRemovedAndAnotherPaysWithItsCvv() throws Exception {
        SavedCardActivity saved = open("Saved Cards", SavedCardActivity.class);
        View cards = saved.findViewById(ViewIds.rvCards);
        assertTrue(screenText(saved).contains("XXXX-XXXX-XXXX-4444"));
        removeButton(cards, "XXXX-XXXX-XXXX-1111").performClick();
        waitUntil(() -> !screenText(saved).contains("XXXX-XXXX-XXXX-1111"));

        tap(cards, "XXXX-XXXX-XXXX-4444");
        // Selecting a card before any CVV is typed shows the CVV error at once.
        assertEquals("Enter valid CVV number", saved.cvvErrorText.getText().toString());
        saved.cvvEdit.setText("321");
        saved.findViewById(ViewIds.button_pay_saved_card).performClick();
        assertEquals("payment_failed", pay(saved));
        JSONObject txn = servers.gateway.transaction(txnid);
        assertEquals("failure|XXXX-XXXX-XXXX-4444|savedcard", txn.getString("status") + "|" + txn.getString("card_no") + "|" + txn.getString("mode"));
    }

    /**
     * Finds the first view showing the card number and climbs its parents up to the nearest
     * CardView. The remove button is then taken from that same row, not from another card's row.
     */
    private static View removeButton(View list, String cardNumber) {
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, cardNumber, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!(row instanceof CardView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(ViewIds.ib_remove_card);
    }
}
