// Stand-in for the support design library's android.support.design.widget.Snackbar (real and obfuscated names, callbacks a_2 and Callback).
package android.support.design.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A short message in a bar at the bottom of the window's content (or of the nearest FrameLayout
 * above the given view). It stays for its duration, then goes; a newer one there replaces it.
 * Callbacks hear when it is shown and when it is dismissed, with the reason.
 */
public class Snackbar {

    private static final int LENGTH_INDEFINITE = -2;
    private static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;
    private static final int DISMISS_EVENT_TIMEOUT = 2;
    private static final int DISMISS_EVENT_CONSECUTIVE = 4;

    /** Callback under its obfuscated name (BaseCallback). */
    public abstract static class a_2 {
        public static final int DISMISS_EVENT_ACTION = 1;

        // onShown
        public void a(Object transientBottomBar) {
        }

        // onDismissed
        public void a(Object transientBottomBar, int event) {
        }
    }

    /** Callback under its real name; it is an a_2. */
    public static class Callback extends a_2 {

        public void onShown(Snackbar snackbar) {
        }

        public void onDismissed(Snackbar snackbar, int event) {
        }

        @Override
        public final void a(Object transientBottomBar) {
            onShown((Snackbar) transientBottomBar);
        }

        @Override
        public final void a(Object transientBottomBar, int event) {
            onDismissed((Snackbar) transientBottomBar, event);
        }
    }

    // the bar's view; its child 0 is the SnackbarContentLayout
    public final ViewGroup c_4;
    // whether an action is shown
    public boolean n;

    private final ViewGroup parent;
    private final int duration;
    private final List<a_2> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> dispatchDismiss(DISMISS_EVENT_TIMEOUT);
    private a_2 setCallback;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        SnackbarContentLayout content = new SnackbarContentLayout(parent.getContext());
        content.message.setText(text);
        c_4 = new FrameLayout(parent.getContext());
        c_4.setBackgroundColor(Color.rgb(0x32, 0x32, 0x32));
        c_4.setTag(this);
        c_4.addView(content);
    }

    // make
    public static Snackbar a(View view, CharSequence text, int duration) {
        return make(view, text, duration);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup fallback = null;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof FrameLayout && v.getId() == android.R.id.content) {
                return new Snackbar((ViewGroup) v, text, duration);
            }
            if (v instanceof FrameLayout && fallback == null) {
                fallback = (ViewGroup) v;
            }
        }
        if (fallback == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return new Snackbar(fallback, text, duration);
    }

    // show
    public void h() {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            Object shown = parent.getChildAt(i).getTag();
            if (shown instanceof Snackbar && shown != this) {
                ((Snackbar) shown).dispatchDismiss(DISMISS_EVENT_CONSECUTIVE);
            }
        }
        if (c_4.getParent() == null) {
            parent.addView(c_4, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        for (a_2 callback : new ArrayList<>(callbacks)) {
            callback.a(this);
        }
        handler.removeCallbacks(timeout);
        if (duration != LENGTH_INDEFINITE) {
            handler.postDelayed(timeout, duration > 0 ? duration : duration == LENGTH_SHORT ? 1500 : 2750);
        }
    }

    /** Takes the bar off the screen and tells the callbacks why. */
    public void dispatchDismiss(int event) {
        if (c_4.getParent() == null) {
            return;
        }
        handler.removeCallbacks(timeout);
        ((ViewGroup) c_4.getParent()).removeView(c_4);
        for (a_2 callback : new ArrayList<>(callbacks)) {
            callback.a(this, event);
        }
    }

    // setActionTextColor
    public Snackbar c(int color) {
        ((SnackbarContentLayout) c_4.getChildAt(0)).getActionView().setTextColor(color);
        return this;
    }

    // addCallback
    public Snackbar a(a_2 callback) {
        callbacks.add(callback);
        return this;
    }

    /** Replaces the callback set by the previous call of this method. */
    public Snackbar setCallback(a_2 callback) {
        callbacks.remove(setCallback);
        setCallback = callback;
        callbacks.add(callback);
        return this;
    }
}
