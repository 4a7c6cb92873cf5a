package com.welbetec.mantrayoga;

import android.app.Application;

import g.c.f.b.a.b_2;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        b_2.a(this);
    }

}
