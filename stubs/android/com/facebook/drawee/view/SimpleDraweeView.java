// Stand-in for Fresco's com.facebook.drawee.view.SimpleDraweeView.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import stubs.Images;

/** An ImageView that fetches and shows an http(s) URI in the background; other URIs as ImageView does. */
public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!Fresco.hasBeenInitialized()) {
            throw new IllegalStateException("Fresco is not initialized");
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        Images.cancel(this);
        String scheme = uri == null ? null : uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            setImageDrawable(null);
            Images.load(this, uri.toString(), 0);
        } else {
            super.setImageURI(uri);
        }
    }
}
