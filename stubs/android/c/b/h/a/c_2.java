// Stand-in for the support library's ActionBarDrawerToggle (android.support.v7.app), under its obfuscated name.
package c.b.h.a;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

import c.b.h.e.a.d_2;

/**
 * Ties a drawer to a toolbar: the toolbar's navigation icon opens and closes the start drawer,
 * and the icon turns from bars into an arrow as the drawer opens.
 */
public class c_2 implements DrawerLayout.DrawerListener {

    /** Where the toggle shows its icon. */
    public interface Delegate {
        // isNavigationVisible
        boolean b();

        // setActionBarUpIndicator
        void a(Drawable upDrawable, int contentDescRes);
    }

    // the toolbar delegate
    public final Delegate a;
    // the drawer
    public final DrawerLayout b;
    // the icon
    public final d_2 c;
    // whether the icon is shown
    public boolean e = true;
    // content description while closed ("open drawer")
    public final int f;
    // content description while open ("close drawer")
    public final int g;
    // whether the missing-icon warning was logged
    public boolean i;

    public c_2(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescRes, int closeDescRes) {
        b = drawerLayout;
        f = openDescRes;
        g = closeDescRes;
        c = new d_2(toolbar.getContext());
        a = new Delegate() {
            @Override
            public boolean b() {
                return true;
            }

            @Override
            public void a(Drawable upDrawable, int contentDescRes) {
                toolbar.setNavigationIcon(upDrawable);
                toolbar.setNavigationContentDescription(contentDescRes);
            }
        };
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!e) {
                    return;
                }
                if (b.e(Gravity.START)) {
                    b.a(Gravity.START);
                } else {
                    b.openDrawer(Gravity.START);
                }
            }
        });
    }

    // setPosition: 0 shows the bars, 1 the arrow
    public void a(float position) {
        c.setProgress(position);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        a(1f);
        if (e) {
            a.a(c, g);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        a(0f);
        if (e) {
            a.a(c, f);
        }
    }
}
