// Stand-in for the support library's android.support.v7.app.AlertController (only its AlertParams, as b_2).
package android.support.v7.app;

import android.content.DialogInterface;

public class AlertController {

    /** The parameters an AlertDialog builder collects before it creates the dialog. */
    public static class b_2 {
        // cancelable
        public boolean r = true;
        // title
        public CharSequence f;
        // message
        public CharSequence h;
        // positive button text
        public CharSequence l;
        // positive button listener
        public DialogInterface.OnClickListener n;
    }
}
