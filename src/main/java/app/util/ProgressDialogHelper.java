package app.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the app screens' progress dialog. It is not shown here: callers show it before a request
 * and dismiss it in the request's callbacks.
 */
public final class ProgressDialogHelper {

    private ProgressDialogHelper() {
    }

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
