// Stand-in for the support library's android.support.v4.content.ContextCompat.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Always calls Context.getDrawable, unlike the support library, which picks the call by SDK level.
 */
public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
