// Stand-in for the support library's android.support.v7.widget.AppCompatButton.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A plain framework Button. */
public class AppCompatButton extends android.widget.Button {

    public AppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
