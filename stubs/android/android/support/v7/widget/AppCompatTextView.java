// Stand-in for the support library's android.support.v7.widget.AppCompatTextView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A plain framework TextView. */
public class AppCompatTextView extends android.widget.TextView {

    public AppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
