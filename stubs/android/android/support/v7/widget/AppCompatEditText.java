// Stand-in for the support library's android.support.v7.widget.AppCompatEditText.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A plain framework EditText. */
public class AppCompatEditText extends android.widget.EditText {

    public AppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
