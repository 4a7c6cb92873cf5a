/*
 * Signs in before each test, then opens My Orders from the drawer. Saved orders for the user are
 * listed with category name, amount and date. With no orders, an empty message and an Order Now
 * button lead back home and close the orders screen.
 */
package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welbetec.mantrayoga.AppTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class MyOrdersActivityTest extends AppTestBase {

    @Before
    public void signInFirst() {
        signIn();
    }

    @Test
    public void ordersFromTheDrawerListTheUsersSavedOrders() throws Exception {
        synchronized (servers.backend) {
            // category_id 2 is shown as Shiva Mantra; the amount appears after a rupee sign and
            // the date exactly as stored.
            servers.backend.state.getJSONArray("orders").put(new JSONObject().put("id", "1").put("userid", "1").put("category_id", "2")
                    .put("amount", "399.0").put("fdate", "05-03-2024").put("easepayid", "E1").put("txnid", "T1"));
        }
        MyOrdersActivity orders = fromDrawer(launch(HomeActivity.class, null), "My Orders", MyOrdersActivity.class);
        waitUntil(() -> screenText(orders).contains("Shiva Mantra"));
        String text = screenText(orders);
        assertTrue(text, text.contains("Shiva Mantra\n₹ 399.0\n05-03-2024\n"));
        // With an order present, the empty-state button must not be shown.
        assertFalse(text, text.contains("Order Now"));
    }

    @Test
    public void withNoOrdersOrderNowGoesHome() {
        MyOrdersActivity orders = fromDrawer(launch(HomeActivity.class, null), "My Orders", MyOrdersActivity.class);
        waitUntil(() -> screenText(orders).contains("You have no orders yet."));
        tap(orders.getWindow().getDecorView(), "Order Now");
        next(orders, HomeActivity.class);
        // Order Now both starts home and finishes the orders screen.
        assertTrue(orders.isFinishing());
    }
}
