// Stand-in for the support library's android.support.v7.widget.AppCompatImageView.
package android.support.v7.widget;

import android.content.Context;

/** A plain framework ImageView. */
public class AppCompatImageView extends android.widget.ImageView {

    public AppCompatImageView(Context context) {
        super(context);
    }
}
