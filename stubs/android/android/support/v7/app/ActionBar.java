// Stand-in for the support library's android.support.v7.app.ActionBar.
package android.support.v7.app;

/** The action bar of an AppCompatActivity; it acts on the framework action bar the Toolbar provides. */
public class ActionBar {

    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
