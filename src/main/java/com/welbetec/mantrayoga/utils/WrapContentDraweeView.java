package com.welbetec.mantrayoga.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image view whose wrap_content side follows the loaded image's aspect ratio, so a full-width
 * image gets its own height.
 */
public class WrapContentDraweeView extends SimpleDraweeView {

    public WrapContentDraweeView(Context context) {
        this(context, null);
    }

    public WrapContentDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }
}
