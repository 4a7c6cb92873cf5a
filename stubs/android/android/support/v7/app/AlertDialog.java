// Stand-in for the support library's android.support.v7.app.AlertDialog with its Builder.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/** A framework AlertDialog made by its Builder. */
public class AlertDialog extends android.app.AlertDialog {

    /**
     * Unlike the support library, whose AlertDialog extends AppCompatDialog, this one is the
     * framework AlertDialog itself.
     */
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private boolean cancelable = true;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveButtonText = text;
            positiveButtonListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            if (positiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener);
            }
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
