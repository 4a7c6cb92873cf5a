// Stand-in for the support library's ContextCompat (android.support.v4.content), under its obfuscated name.
package c.b.g.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {

    // getDrawable
    public static Drawable c(Context context, int id) {
        return context.getDrawable(id);
    }
}
