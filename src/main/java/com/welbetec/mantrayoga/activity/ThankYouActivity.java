/*
 * Confirms a saved order by showing the transaction id passed in the "txnid" extra. Its Continue
 * button replaces the whole task with a new home screen. The toolbar's up arrow behaves as the
 * back key.
 */
package com.welbetec.mantrayoga.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.welbetec.mantrayoga.BaseActivity;
import com.welbetec.mantrayoga.R;

/******************************************************
 *
 * This activity thanks the user after the order is saved
 *
 ******************************************************/

public class ThankYouActivity extends BaseActivity {

    public AppCompatTextView txnIdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Thank You");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Show the gateway's transaction id of the saved order
        txnIdView = (AppCompatTextView) findViewById(R.id.txtTxnId);
        // If the extra is absent, getStringExtra gives null and string concatenation shows it as
        // "Transaction ID : null".
        txnIdView.setText("Transaction ID : " + getIntent().getStringExtra("txnid"));

        // Home is opened afresh, so it shows the category unlocked by this order
        findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ThankYouActivity.this, HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity of the current task, so
                // pressing back from home cannot return to this screen or the ones before it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The flags already clear the old task, so calling finish before startActivity
                // does not change what remains.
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
