package com.mellalix.payment.kit;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welbetec.mantrayoga.AppTestBase;

import org.junit.Test;

public class PWEErrorActivityTest extends AppTestBase {

    @Test
    public void showsTheErrorTheUpiScreenSendsUntilOk() {
        Intent intent = new Intent().putExtra("error", "Server error occured.").putExtra("error_desc", "Kindly initiate new transaction")
                .putExtra("false_response", "NA").putExtra("is_server_error", 1).putExtra("is_invalid_input_details", 0);
        PWEErrorActivity error = launch(PWEErrorActivity.class, intent);
        assertTrue(screenText(error).startsWith("Server error\nServer error occured.\nKindly initiate new transaction\nOk\n"));
        tap(error.getWindow().getDecorView(), "Ok");
        assertTrue(error.isFinishing());
    }
}
