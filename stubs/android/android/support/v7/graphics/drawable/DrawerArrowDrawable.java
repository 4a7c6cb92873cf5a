// Stand-in for the support library's android.support.v7.graphics.drawable.DrawerArrowDrawable.
package android.support.v7.graphics.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Three bars whose outer two fold into an arrow head as the progress goes from 0 to 1. */
public class DrawerArrowDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private float progress;

    public DrawerArrowDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        size = Math.round(24 * density);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorControlNormal});
        paint.setColor(a.getColor(0, Color.BLACK));
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    /**
     * The bars fold without the spin the library's drawable gives them, and the head always points
     * left, where the library's follows layout direction.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float half = bounds.width() * 0.375f;
        float gap = bounds.height() * 0.25f;
        float startY = gap * (1 - progress);
        float endX = half * (1 - progress);
        float endY = gap + (half - gap) * progress;
        canvas.drawLine(cx - half, cy, cx + half, cy, paint);
        canvas.drawLine(cx - half, cy - startY, cx + endX, cy - endY, paint);
        canvas.drawLine(cx - half, cy + startY, cx + endX, cy + endY, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
