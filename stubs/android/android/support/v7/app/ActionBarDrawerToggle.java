// Stand-in for the support library's android.support.v7.app.ActionBarDrawerToggle.
package android.support.v7.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

/**
 * Ties a drawer to a toolbar: the toolbar's navigation icon opens and closes the start drawer,
 * and the icon turns from bars into an arrow as the drawer opens.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    /** Where the toggle shows its icon. */
    public interface Delegate {
        boolean isNavigationVisible();

        void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes);
    }

    private final Delegate activityImpl;
    private final DrawerLayout drawerLayout;
    private final DrawerArrowDrawable slider;
    private boolean drawerIndicatorEnabled = true;
    // content description while closed ("open drawer")
    private final int openDrawerContentDescRes;
    // content description while open ("close drawer")
    private final int closeDrawerContentDescRes;
    private boolean warnedForDisplayHomeAsUp;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes,
            int closeDrawerContentDescRes) {
        this.drawerLayout = drawerLayout;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
        slider = new DrawerArrowDrawable(toolbar.getContext());
        activityImpl = new Delegate() {
            @Override
            public boolean isNavigationVisible() {
                return true;
            }

            @Override
            public void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes) {
                toolbar.setNavigationIcon(upDrawable);
                toolbar.setNavigationContentDescription(contentDescRes);
            }
        };
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!drawerIndicatorEnabled) {
                    return;
                }
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
    }

    /** Sets the icon and its description from whether the start drawer is open. */
    public void syncState() {
        setPosition(drawerLayout.isDrawerOpen(Gravity.START) ? 1.0F : 0.0F);
        if (drawerIndicatorEnabled) {
            setActionBarUpIndicator(slider,
                    drawerLayout.isDrawerOpen(Gravity.START) ? closeDrawerContentDescRes : openDrawerContentDescRes);
        }
    }

    private void setActionBarUpIndicator(Drawable upDrawable, int contentDescRes) {
        if (!warnedForDisplayHomeAsUp && !activityImpl.isNavigationVisible()) {
            Log.w("ActionBarDrawerToggle",
                    "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            warnedForDisplayHomeAsUp = true;
        }
        activityImpl.setActionBarUpIndicator(upDrawable, contentDescRes);
    }

    // 0 shows the bars, 1 the arrow
    private void setPosition(float position) {
        slider.setProgress(position);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(1f);
        if (drawerIndicatorEnabled) {
            activityImpl.setActionBarUpIndicator(slider, closeDrawerContentDescRes);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0f);
        if (drawerIndicatorEnabled) {
            activityImpl.setActionBarUpIndicator(slider, openDrawerContentDescRes);
        }
    }
}
