// Stand-in for the support library's android.support.v7.widget.CardView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A plain FrameLayout holding the card's content. */
public class CardView extends android.widget.FrameLayout {

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
