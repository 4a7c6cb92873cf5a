package app.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the wallet payment screen: an AppCompat activity with its Toolbar as action bar.
 */
public class BaseActivity2 extends AppCompatActivity {
}
