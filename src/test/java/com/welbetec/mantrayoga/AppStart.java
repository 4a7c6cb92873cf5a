package com.welbetec.mantrayoga;

import android.app.Activity;

import com.welbetec.mantrayoga.activity.HomeActivity;
import com.welbetec.mantrayoga.activity.SplashActivity;

import org.junit.Test;

/**
 * The program's start (README): the stub servers, then the launcher activity, printing each screen
 * it reaches: the splash, then the home screen once its data has loaded. Run with: mvn -B test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        SplashActivity splash = launch(SplashActivity.class, null);
        print(splash);
        HomeActivity home = next(splash, HomeActivity.class);
        waitUntil(() -> !home.progressDialog.isShowing());
        print(home);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + "\n" + screenText(screen));
    }
}
