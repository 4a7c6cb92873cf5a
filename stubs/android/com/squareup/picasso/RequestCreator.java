// Stand-in for Picasso's com.squareup.picasso.RequestCreator (obfuscated name g.f.a.y).
package g.f.a;

import android.widget.ImageView;

import stubs.Images;

/**
 * One image request: a(placeholder), b(error), then a(target, callback) (into) shows the
 * placeholder and puts the image into the target, a URL fetched in the background.
 */
public class y {

    /** fit(): callers set it; the stand-in always decodes the whole image and lets the view scale it. */
    public boolean d;

    private final String url;
    private final int resourceId;
    private int placeholderResId;
    private int errorResId;

    y(String url, int resourceId) {
        this.url = url;
        this.resourceId = resourceId;
    }

    /** placeholder(int) */
    public y a(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    /** error(int) */
    public y b(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    /** into(ImageView, Callback); the callers pass no callback. */
    public void a(ImageView target, Runnable callback) {
        Images.cancel(target);
        if (resourceId != 0) {
            target.setImageResource(resourceId);
            return;
        }
        if (placeholderResId != 0) {
            target.setImageResource(placeholderResId);
        } else {
            target.setImageDrawable(null);
        }
        if (url != null) {
            Images.load(target, url, errorResId);
        }
    }
}
