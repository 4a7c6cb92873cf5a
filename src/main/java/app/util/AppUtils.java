package app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import app.prefs.PaymentPrefs;

import java.util.HashMap;

import retrofit2.Retrofit;

/**
 * Static helpers shared by the app's screens and the payment kit's screens.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Shows the request's progress dialog and returns the request params holding key=value; the
     * caller puts the rest and dismisses the dialog in its callbacks.
     */
    public static HashMap<String, String> getBaseParams(ProgressDialog progressDialog, String key, String value) {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * The stored cancel reasons (a JSON array as text) with target1 and then target2 replaced.
     */
    public static String readCancelReasons(PaymentPrefs prefs, String target1, String replacement1, String target2,
            String replacement2) {
        return prefs.getCancelReasons().replace(target1, replacement1).replace(target2, replacement2);
    }

    public static Intent intentWithExtra(String key, String value) {
        return new Intent().putExtra(key, value);
    }

    public static Intent intentWithExtras(String key1, String value1, String key2, String value2) {
        return new Intent().putExtra(key1, value1).putExtra(key2, value2);
    }

    /**
     * Shows text in a snackbar at view for duration, its action in actionColor, and returns it so
     * the caller can add a callback.
     */
    public static Snackbar showSnackbar(View view, String text, int duration, int actionColor) {
        Snackbar snackbar = Snackbar.make(view, text, duration);
        snackbar.setActionTextColor(actionColor);
        snackbar.show();
        return snackbar;
    }

    /**
     * Shows the request's progress dialog and returns a new Retrofit builder; the callback
     * dismisses the dialog.
     */
    public static Retrofit.Builder newRequestBuilder(ProgressDialog progressDialog) {
        progressDialog.show();
        return new Retrofit.Builder();
    }

    /**
     * builder + the string resource (e.g. the rupee sign) + separator + amount, as text.
     */
    public static String formatAmount(Context context, int resId, StringBuilder builder, String separator, float amount) {
        appendAmount(context, resId, builder, separator, amount);
        return builder.toString();
    }

    public static void appendAmount(Context context, int resId, StringBuilder builder, String separator, float amount) {
        builder.append(context.getString(resId)).append(separator).append(amount);
    }

    public static void appendAndSetText(StringBuilder builder, String text, TextView textView) {
        textView.setText(builder.append(text).toString());
    }
}
