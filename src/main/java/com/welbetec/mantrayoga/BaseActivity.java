/*
 * Locks screens that extend it to portrait orientation in onCreate, which subclasses reach through
 * super.onCreate before setting their layouts.
 */
package com.welbetec.mantrayoga;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
