// Stand-in for the support library's PagerAdapter (android.support.v4.view), under its obfuscated name.
package c.b.g.j;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the pages of a ViewPager (q): each page is an object whose view the adapter knows. */
public abstract class l_2 {

    // getCount
    public abstract int a();

    // isViewFromObject
    public abstract boolean a(View view, Object object);

    // instantiateItem: adds the page's view to the container and returns its key object
    public abstract Object a(ViewGroup container, int position);

    // destroyItem: removes the page's view from the container
    public abstract void a(ViewGroup container, int position, Object object);
}
