/*
 * Shrinks and fades ViewPager pages as they move away from the center. The constructor picks a
 * minimum scale of 0.85 or 1. transformPage then sizes each page between that minimum and full
 * size according to its distance from the center, and shifts it sideways by the margin the
 * shrinking frees up.
 */
package app.util;

import android.view.View;

import android.support.v4.view.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    /**
     * Static, so building another transformer changes the scale used by every existing instance.
     */
    public static float scale = 1;

    public ScalePageTransformer( boolean scaleLess) {
        if(scaleLess){
            scale = (float) 0.85;
        }else{
            scale = (float) 1;
        }
    }

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        float pageHeight = page.getHeight();

        float horzMargin = pageWidth * (1 - scale) / 2.0f;
        float vertMargin = pageHeight * (1 - scale) / 2.0f;

        page.setScaleX(scale);
        page.setScaleY(scale);

        if (position < -1) {
            page.setAlpha((float) 0.7);
            page.setTranslationX(horzMargin - vertMargin / 2);
        } else if (position <= 1) {
            // With scale 0.85, position 0.1 gives max(0.85, 0.9) = 0.9, while position 0.5 gives
            // max(0.85, 0.5) = 0.85, the floor.
            float scaleFactor = Math.max(scale, 1 - Math.abs(position));
            float vertMarginF = pageHeight * (1 - scaleFactor) / 2;
            float horzMarginF = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                page.setTranslationX(horzMarginF - vertMarginF / 2);
            } else {
                page.setTranslationX(-horzMarginF + vertMarginF / 2);
            }
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            // Alpha runs from 0.7 when scaleFactor equals scale up to 1.0 when scaleFactor is 1;
            // unscaled pages (scale 1) stay at 1.0.
            page.setAlpha(scale == 1 ? 1f : (float) (0.7f + (scaleFactor - scale) / (1 - scale) * 0.3f));
        } else {
            page.setAlpha((float) 0.7);
            page.setTranslationX(-horzMargin + vertMargin / 2);
        }
    }
}
