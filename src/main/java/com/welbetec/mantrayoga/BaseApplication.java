/*
 * Initializes Fresco once at application start so drawee image views can load URIs in any
 * activity.
 */
package com.welbetec.mantrayoga;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }

}
