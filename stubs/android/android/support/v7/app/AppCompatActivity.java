// Stand-in for the support library's android.support.v7.app.AppCompatActivity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

/**
 * An Activity whose action bar is a Toolbar from its layout (the theme gives the window none).
 * The framework's toolbar action bar does the work: the title, the up arrow, and a tap on the
 * navigation icon arriving in onOptionsItemSelected as android.R.id.home.
 */
public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Null until a toolbar has been set, as there is no window action bar. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }
}
