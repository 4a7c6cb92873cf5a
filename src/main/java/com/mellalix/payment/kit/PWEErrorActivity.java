/*
 * Displays a payment error and its description from the intent under a server-error or
 * payment-error title, and closes on Ok or the up arrow.
 */
package com.mellalix.payment.kit;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.ids.LayoutResIds;
import app.ids.ViewIds;

import android.support.v7.app.AppCompatActivity;

/**
 * Shows an error a payment screen ran into ("error" and "error_desc"); Ok returns to that screen,
 * where the user can try again or cancel.
 */
public class PWEErrorActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResIds.activity_pweerror);
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // is_server_error 1 picks the server title; a missing extra counts as 0, giving "Payment
        // error".
        getSupportActionBar().setTitle(getIntent().getIntExtra("is_server_error", 0) == 1 ? "Server error" : "Payment error");
        ((TextView) findViewById(ViewIds.text_error_title)).setText(getIntent().getStringExtra("error"));
        ((TextView) findViewById(ViewIds.text_error_description)).setText(getIntent().getStringExtra("error_desc"));
        findViewById(ViewIds.btn_alert_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ok is the only view given this listener, so any click here closes the screen.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen like Ok; the item is still passed to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
