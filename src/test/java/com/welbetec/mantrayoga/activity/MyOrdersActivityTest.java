package com.welbetec.mantrayoga.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;

import com.welbetec.mantrayoga.AppTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.util.SessionManager;

public class MyOrdersActivityTest extends AppTestBase {

    @Before
    public void signIn() {
        new SessionManager(RuntimeEnvironment.getApplication())
                .createLoginSession("1", "Test User", "9876543210", "test@example.com", "Teacher");
    }

    @Test
    public void ordersFromTheDrawerListTheUsersSavedOrders() throws Exception {
        synchronized (servers.backend) {
            servers.backend.state.getJSONArray("orders")
                    .put(order("1", "1", "2", "399.0", "05-03-2024"))
                    .put(order("2", "2", "2", "499.0", "06-03-2024"));
        }
        MyOrdersActivity orders = open();
        waitUntil(() -> screenText(orders).contains("Shiva Mantra"));
        String text = screenText(orders);
        assertTrue(text, text.contains("Shiva Mantra\n₹ 399.0\n05-03-2024\n"));
        assertFalse(text, text.contains("499.0") || text.contains("Order Now"));
    }

    @Test
    public void withNoOrdersOrderNowGoesHome() {
        MyOrdersActivity orders = open();
        waitUntil(() -> screenText(orders).contains("You have no orders yet."));
        tap(orders.getWindow().getDecorView(), "Order Now");
        next(orders, HomeActivity.class);
        assertTrue(orders.isFinishing());
    }

    private static MyOrdersActivity open() {
        HomeActivity home = launch(HomeActivity.class, null);
        home.drawerLayout.openDrawer(Gravity.START);
        tap(home.navigationView, "My Orders");
        return next(home, MyOrdersActivity.class);
    }

    private static JSONObject order(String id, String userid, String categoryId, String amount, String date) throws Exception {
        return new JSONObject().put("id", id).put("userid", userid).put("category_id", categoryId).put("amount", amount)
                .put("fdate", date).put("easepayid", "E" + id).put("txnid", "T" + id);
    }
}
