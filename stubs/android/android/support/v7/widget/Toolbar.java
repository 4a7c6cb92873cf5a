// Stand-in for the support library's android.support.v7.widget.Toolbar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The framework Toolbar; an AppCompatActivity makes it its action bar. */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
