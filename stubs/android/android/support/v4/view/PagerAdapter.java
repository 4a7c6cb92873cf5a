// Stand-in for the support library's android.support.v4.view.PagerAdapter.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the pages of a ViewPager: each page is an object whose view the adapter knows. */
public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    // adds the page's view to the container and returns its key object
    public abstract Object instantiateItem(ViewGroup container, int position);

    // removes the page's view from the container
    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
