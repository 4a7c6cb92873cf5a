// Stand-in for the support library's AlertDialog (android.support.v7.app), under its obfuscated name, with its Builder as a_2.
package c.b.h.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertController;

/** A framework AlertDialog built from the parameters of an AlertController.b_2. */
public class l_2 extends android.app.AlertDialog {

    protected l_2(Context context) {
        super(context);
    }

    public static class a_2 {

        // the builder's parameters
        public final AlertController.b_2 a = new AlertController.b_2();
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        // create
        public l_2 a() {
            l_2 dialog = new l_2(context);
            dialog.setTitle(a.f);
            dialog.setMessage(a.h);
            if (a.l != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, a.l, a.n);
            }
            dialog.setCancelable(a.r);
            return dialog;
        }
    }
}
