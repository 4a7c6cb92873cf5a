/*
 * Fills MyOrdersActivity's order list from the server's reply. It then either binds the list to
 * the RecyclerView or shows the empty-state layout. Each entry of the "orders" array becomes an
 * OrderItem appended to the activity's shared orderList. Error text is shown in a snackbar on the
 * view with id rlRoot.
 */
package app.callbacks;

import android.view.View;

import app.adapter.OrderAdapter;
import app.model.OrderItem;
import app.util.RequestCallback;

import com.welbetec.mantrayoga.R;
import com.welbetec.mantrayoga.activity.MyOrdersActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrdersResponseHandler implements RequestCallback {

    public final MyOrdersActivity myOrdersActivity;

    public MyOrdersResponseHandler(MyOrdersActivity myOrdersActivity) {
        this.myOrdersActivity = myOrdersActivity;
    }

    @Override
    public void onError(String response) {
        myOrdersActivity.progressDialog.dismiss();
        myOrdersActivity.messenger.showSnackbar(myOrdersActivity.findViewById(R.id.rlRoot), response);
    }

    @Override
    public void onSuccess(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("orders");
            OrderItem item;

            // Items are appended, not replaced, so orderList must be empty before each request or
            // earlier orders appear twice. A JSONException partway through leaves the items parsed
            // so far in the list.
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);
                item = new OrderItem(object.getString("id"), object.getString("category"), object.getString("image"), object.getString("amount"), object.getString("fdate"));
                myOrdersActivity.orderList.add(item);

            }
            // When orderList stays empty, as with an empty "orders" array, the else branch hides
            // the list and shows emptyOrdersLayout.
            if (myOrdersActivity.orderList.size() > 0) {
                OrderAdapter mAdapter = new OrderAdapter(myOrdersActivity.context);
                // The adapter receives the same list object the activity holds, not a copy.
                mAdapter.items = myOrdersActivity.orderList;
                myOrdersActivity.recyclerView.setAdapter(mAdapter);
            }
            else {
                myOrdersActivity.recyclerView.setVisibility(View.GONE);
                myOrdersActivity.emptyOrdersLayout.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        myOrdersActivity.progressDialog.dismiss();

    }

}
