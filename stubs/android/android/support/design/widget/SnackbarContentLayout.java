// Stand-in for the support design library's android.support.design.widget.SnackbarContentLayout.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A snackbar's row: its message, then its action button (hidden until an action is set). */
public class SnackbarContentLayout extends LinearLayout {

    final TextView message;
    private final Button action;

    SnackbarContentLayout(Context context) {
        super(context);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding / 2, padding / 2, padding / 2);
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        addView(message, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        action = new Button(context);
        action.setVisibility(GONE);
        addView(action, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public Button getActionView() {
        return action;
    }
}
