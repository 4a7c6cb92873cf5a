// Stand-in for the support design library's android.support.design.widget.Snackbar.
package android.support.design.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A short message in a bar at the bottom of the window's content (or of the nearest FrameLayout
 * above the given view). It stays for its duration, then goes; a newer one there replaces it.
 * Callbacks hear when it is shown and when it is dismissed, with the reason.
 */
public class Snackbar extends BaseTransientBottomBar<Snackbar> {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    public static class Callback extends BaseCallback<Snackbar> {
    }

    // the bar; its child 0 is the SnackbarContentLayout
    private final ViewGroup view;
    private final ViewGroup parent;
    private final int duration;
    private final List<BaseCallback<Snackbar>> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> dispatchDismiss(BaseCallback.DISMISS_EVENT_TIMEOUT);
    private BaseCallback<Snackbar> setCallback;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        SnackbarContentLayout content = new SnackbarContentLayout(parent.getContext());
        content.message.setText(text);
        view = new FrameLayout(parent.getContext());
        view.setBackgroundColor(Color.rgb(0x32, 0x32, 0x32));
        view.setTag(this);
        view.addView(content);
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

    public void show() {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            Object shown = parent.getChildAt(i).getTag();
            if (shown instanceof Snackbar && shown != this) {
                ((Snackbar) shown).dispatchDismiss(BaseCallback.DISMISS_EVENT_CONSECUTIVE);
            }
        }
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        for (BaseCallback<Snackbar> callback : new ArrayList<>(callbacks)) {
            callback.onShown(this);
        }
        handler.removeCallbacks(timeout);
        if (duration != LENGTH_INDEFINITE) {
            handler.postDelayed(timeout, duration > 0 ? duration : duration == LENGTH_SHORT ? 1500 : 2750);
        }
    }

    /** Takes the bar off the screen and tells the callbacks why. */
    protected void dispatchDismiss(int event) {
        if (view.getParent() == null) {
            return;
        }
        handler.removeCallbacks(timeout);
        ((ViewGroup) view.getParent()).removeView(view);
        for (BaseCallback<Snackbar> callback : new ArrayList<>(callbacks)) {
            callback.onDismissed(this, event);
        }
    }

    /** Shows the action button with text; a tap runs listener, then dismisses the bar. */
    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        TextView action = ((SnackbarContentLayout) view.getChildAt(0)).getActionView();
        if (TextUtils.isEmpty(text) || listener == null) {
            action.setVisibility(View.GONE);
            action.setOnClickListener(null);
        } else {
            action.setVisibility(View.VISIBLE);
            action.setText(text);
            action.setOnClickListener(v -> {
                listener.onClick(v);
                dispatchDismiss(BaseCallback.DISMISS_EVENT_ACTION);
            });
        }
        return this;
    }

    public Snackbar setActionTextColor(int color) {
        ((SnackbarContentLayout) view.getChildAt(0)).getActionView().setTextColor(color);
        return this;
    }

    public Snackbar addCallback(BaseCallback<Snackbar> callback) {
        callbacks.add(callback);
        return this;
    }

    /** Replaces the callback set by the previous call of this method. */
    public Snackbar setCallback(BaseCallback<Snackbar> callback) {
        callbacks.remove(setCallback);
        setCallback = callback;
        callbacks.add(callback);
        return this;
    }
}
