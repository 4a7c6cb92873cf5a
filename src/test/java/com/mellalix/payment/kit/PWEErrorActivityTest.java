/*
 * Checks that once a UPI request is pending and the stub servers stop, the UPI screen opens the
 * error screen. Tapping Ok there closes it without giving the UPI screen any result.
 */
package com.mellalix.payment.kit;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PWEErrorActivityTest extends KitModeTestBase {

    @Test
    public void theUpiScreenShowsItWhenTheGatewayStopsAnsweringTheStatusPoll() throws Exception {
        // A thousand pending polls keep the request pending, so polling is still going on when the
        // servers go away.
        servers.gateway.config.getJSONObject("upi").put("pending_polls", "1000");
        PWEUpiActivity upi = open("UPI", PWEUpiActivity.class);
        upi.edit_upi_address.setText("test@ybl");
        upi.payUpi.performClick();
        waitUntil(() -> upi.upi_request_flag);
        servers.stop();
        PWEErrorActivity error = next(upi, PWEErrorActivity.class);
        assertTrue(screenText(error).startsWith("Server error\nServer error occured.\nKindly inititate new transaction\nOk\n"));
        tap(error.getWindow().getDecorView(), "Ok");
        assertTrue(error.isFinishing());
        assertNull(result(upi));
    }
}
