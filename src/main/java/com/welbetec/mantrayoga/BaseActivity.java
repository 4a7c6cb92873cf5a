package com.welbetec.mantrayoga;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import c.b.h.a.m_2;

public class BaseActivity extends m_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
