// Stand-in for Picasso's com.squareup.picasso.RequestCreator.
package com.squareup.picasso;

import android.widget.ImageView;

import stubs.Images;

/**
 * One image request: placeholder, error, then into(target) shows the placeholder and puts the
 * image into the target, a URL fetched in the background.
 */
public class RequestCreator {

    private final String url;
    private final int resourceId;
    private int placeholderResId;
    private int errorResId;

    RequestCreator(String url, int resourceId) {
        this.url = url;
        this.resourceId = resourceId;
    }

    /** Callers ask for it; the stand-in always decodes the whole image and lets the view scale it. */
    public RequestCreator fit() {
        return this;
    }

    public RequestCreator placeholder(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public RequestCreator error(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    public void into(ImageView target) {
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
