/*
 * Checks the debit card plus ATM PIN screen: searching narrows its bank list from two entries to
 * one, and the bank picked from that list is the one the gateway records on the failed
 * transaction.
 */
package com.mellalix.payment.kit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;

import app.ids.ViewIds;

public class PWEDebitAtmPinTest extends KitModeTestBase {

    @Test
    public void aBankFoundBySearchPaysThroughProcessPayment() throws Exception {
        PWEDebitAtmPin atm = open("Debit Card + ATM PIN", PWEDebitAtmPin.class);
        ListView banks = atm.findViewById(ViewIds.list_atm_debit_pin_banks);
        assertEquals(2, banks.getCount());
        // Searching "state" leaves only the State Bank of India row, so the count falls from 2 to
        // 1.
        atm.searchEdit.setText("state");
        assertEquals(1, banks.getCount());
        shadowOf(banks).clickFirstItemContainingText("State Bank of India");
        assertEquals("payment_failed", pay(atm));
        assertEquals("failure|debitatm|SBIATM", txn("status") + "|" + txn("mode") + "|" + txn("bank_code"));
    }
}
