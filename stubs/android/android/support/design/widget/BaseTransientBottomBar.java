// Stand-in for the support design library's android.support.design.widget.BaseTransientBottomBar (its callback type).
package android.support.design.widget;

/** The base of Snackbar; here it only holds the callback type. */
public abstract class BaseTransientBottomBar<B extends BaseTransientBottomBar<B>> {

    /** Hears when a bar is shown and when it is dismissed, with the reason. */
    public abstract static class BaseCallback<B> {
        public static final int DISMISS_EVENT_ACTION = 1;
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_CONSECUTIVE = 4;

        public void onShown(B transientBottomBar) {
        }

        public void onDismissed(B transientBottomBar, int event) {
        }
    }
}
