package app.util;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

public class MessageHelper {
    public MessageHelper() {
    }

    public void showSnackbar(View view, String toast) {
        Snackbar.make(view, toast, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Duration 0 is Toast.LENGTH_SHORT.
     */
    public void showShortToast(Context context, String toast) {
        Toast.makeText(context, toast, 0).show();
    }

    /**
     * Duration 1 is Toast.LENGTH_LONG.
     */
    public void showLongToast(Context context, String toast) {
        Toast.makeText(context, toast, 1).show();
    }
}
