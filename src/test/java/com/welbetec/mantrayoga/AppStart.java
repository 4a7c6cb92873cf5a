package com.welbetec.mantrayoga;

import android.app.Activity;
import android.content.Intent;

import com.welbetec.mantrayoga.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The program's start (README): the stub servers, then the launcher activity, printing each screen
 * it reaches. Run with: mvn -B test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = launch(SplashActivity.class, null);
        for (int i = 0; i < 50; i++) {
            idle();
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                print(screen);
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
        }
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + "\n" + screenText(screen));
    }
}
