package com.welbetec.mantrayoga;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetec.mantrayoga.activity.HomeActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.util.SessionManager;
import stubserver.StubServers;

/**
 * Starts the stub servers on a free port for each test and points the stand-ins at them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServers servers;

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void startServers() throws IOException {
        servers = StubServers.start(0);
        System.setProperty("stubs.server", servers.url());
    }

    @After
    public void stopServers() {
        servers.stop();
        System.clearProperty("stubs.server");
        controllers.clear();
    }

    /** Runs the main looper (and its clock) until the condition holds; replies arrive from other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle();
        }
    }

    /** Lets time pass: posted and delayed work runs, network replies get a chance to arrive. */
    public static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Destroys a launched screen, as leaving it or turning the device does. */
    public static void destroy(Activity activity) {
        controllers.get(activity).pause().stop().destroy();
    }

    /** Whether the timer was cancelled: a cancelled java.util.Timer refuses new tasks. */
    public static boolean cancelled(Timer timer) {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    /** Signs the seeded active user in, as a login stores it. */
    public static void signIn() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("1", "Test User", "9876543210", "test@example.com", "Teacher");
    }

    /** Waits for the activity to start another one, declared in the manifest, and starts that one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        if (from.getPackageManager().resolveActivity(started[0], 0) == null) {
            throw new AssertionError(type.getName() + " is not in the manifest");
        }
        return launch(type, started[0]);
    }

    /** Waits for the child screen to finish and hands its result to the screen that started it. */
    public static void returnTo(Activity parent, Activity child) {
        waitUntil(child::isFinishing);
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
        idle();
    }

    /** Opens the drawer with the toolbar's navigation icon, as a person does. */
    public static void openDrawer(HomeActivity home) {
        ArrayList<View> icon = new ArrayList<>();
        home.toolbar.findViewsWithText(icon, home.getString(R.string.navigation_drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        icon.get(0).performClick();
        idle();
    }

    /** Taps the item in the home screen's drawer and starts the screen it opens. */
    public static <T extends Activity> T fromDrawer(HomeActivity home, String item, Class<T> type) {
        openDrawer(home);
        tap(home.navigationView, item);
        return next(home, type);
    }

    /** Drags a finger down the view from its top, as to pull a list down. */
    public static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** The text a person sees on the screen (and on its dialog, if one shows). */
    public static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    /** Taps the visible text as a finger would: the nearest clickable view holding it gets the click. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no visible \"" + text + "\"");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
