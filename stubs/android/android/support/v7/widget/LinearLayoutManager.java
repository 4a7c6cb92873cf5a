// Stand-in for the support library's android.support.v7.widget.LinearLayoutManager.
package android.support.v7.widget;

import android.content.Context;

/** Lays a RecyclerView's items out one under another (the only orientation the app asks for). */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
