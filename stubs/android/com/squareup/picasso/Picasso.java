// Stand-in for Picasso's com.squareup.picasso.Picasso.
package com.squareup.picasso;

public class Picasso {

    private static final Picasso INSTANCE = new Picasso();

    /** The one instance. */
    public static Picasso get() {
        return INSTANCE;
    }

    /** An image at a URL. */
    public RequestCreator load(String url) {
        return new RequestCreator(url, 0);
    }

    /** A drawable resource. */
    public RequestCreator load(int resourceId) {
        return new RequestCreator(null, resourceId);
    }
}
