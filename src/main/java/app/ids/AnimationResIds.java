package app.ids;

import com.welbetec.mantrayoga.R;

/**
 * Animation resource ids of the payment kit, under {@code res/anim/}.
 */
public final class AnimationResIds {

    public static final int no_internet = R.anim.no_internet;
}
