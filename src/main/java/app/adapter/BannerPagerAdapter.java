package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.PagerAdapter;
import com.welbetec.mantrayoga.utils.WrapContentDraweeView;
import app.model.Label;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    public ArrayList<Label> items= new ArrayList<Label>();
    public Context context;

    public BannerPagerAdapter(Context context) {
        this.context=context;
    }

    // number of pages
    @Override
    public int getCount() {
        return items.size();
    }

    // whether the page view belongs to the given object
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Both this identity test and the cast in removal require each page's key object to be its
        // own View.
        return view==o;
    }

    // makes the page for the position: the slider image, added to the container as its own key
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WrapContentDraweeView image=new WrapContentDraweeView(context);
        image.setImageURI(Uri.parse("http://app-content.example/"+items.get(position).label));
        container.addView(image);
        return image;
    }

    // removes the page view from its container
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
