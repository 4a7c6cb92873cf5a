package com.welbetec.mantrayoga.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

import app.util.ProgressDialogHelper;
import app.callbacks.MyOrdersResponseHandler;
import app.model.OrderItem;
import app.util.MessageHelper;
import app.util.SessionManager;
import app.util.VolleyRequester;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

/******************************************************
 *
 * This activity is responsible for showing user completed orders
 *
 ******************************************************/

public class MyOrdersActivity extends BaseActivity {

    public Context context;
    public ProgressDialog progressDialog;
    public SessionManager session;
    public MessageHelper messenger;

    public LinearLayout emptyOrdersLayout;

    public ArrayList<OrderItem> orderList;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create the view
        setContentView(R.layout.activity_my_orders);

        // Set the layout toolbar and add back button
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize context and variables
        context = MyOrdersActivity.this;
        progressDialog = ProgressDialogHelper.createProgressDialog(context);
        session = new SessionManager(context);
        messenger = new MessageHelper();

        // Assign the layout to the rootLayout View and empty orders layout
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
        orderList = new ArrayList<>();

        emptyOrdersLayout = (LinearLayout) findViewById(R.id.llEmptyOrders);

        // Initialize the recycler view with a linear layout manager
        recyclerView = (RecyclerView) findViewById(R.id.rvOrders);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // Make a Network Request to get all the user completed orders.
        // The response of the myOrders url is handled by MyOrdersResponseHandler.
        HashMap<String, String> params = AppUtils.getBaseParams(progressDialog, "appid", "YOUR_APP_ID");
        params.put("userid", session.getUserDetails().get("userid"));
        VolleyRequester requester = new VolleyRequester(context, "http://backend.example/mobileapp/myOrders", params, new MyOrdersResponseHandler(MyOrdersActivity.this));
        requester.send();

        // When user clicks Order Now, redirect the user to HomeActivity
        findViewById(R.id.btnOrderNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyOrdersActivity.this, HomeActivity.class);
                finish();
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
