// Stand-in for the support library's android.support.v7.app.ActionBarDrawerToggle.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

/**
 * Ties a drawer to a toolbar: the toolbar's navigation icon opens and closes the start drawer,
 * and the icon turns from bars into an arrow as the drawer opens.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final DrawerArrowDrawable slider;
    // content description while closed ("open drawer")
    private final int openDrawerContentDescRes;
    // content description while open ("close drawer")
    private final int closeDrawerContentDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes,
            int closeDrawerContentDescRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;
        slider = new DrawerArrowDrawable(toolbar.getContext());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        showState(drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        showState(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        showState(false);
    }

    // the arrow and "close drawer" while open, the bars and "open drawer" while closed
    private void showState(boolean open) {
        slider.setProgress(open ? 1f : 0f);
        toolbar.setNavigationIcon(slider);
        toolbar.setNavigationContentDescription(open ? closeDrawerContentDescRes : openDrawerContentDescRes);
    }
}
