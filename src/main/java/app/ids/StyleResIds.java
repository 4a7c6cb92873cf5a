package app.ids;

import com.welbetec.mantrayoga.R;

/**
 * Style resource ids of the payment kit, under {@code res/values/}.
 */
public final class StyleResIds {

    public static final int MaterialDialogSheet = R.style.MaterialDialogSheet;
    public static final int PweProgressDialogTheme = R.style.PweProgressDialogTheme;
}
