// Stand-in for the support library's android.support.v7.app.ActionBar (both its real and obfuscated method names).
package android.support.v7.app;

/** The action bar of an m_2 activity; it acts on the framework action bar the Toolbar provides. */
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

    // setTitle
    public void a(CharSequence title) {
        setTitle(title);
    }

    // setDisplayHomeAsUpEnabled
    public void c(boolean showHomeAsUp) {
        setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
