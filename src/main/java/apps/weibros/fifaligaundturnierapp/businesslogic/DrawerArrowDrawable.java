package apps.weibros.fifaligaundturnierapp.businesslogic;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The menu button's icon: three bars while the drawer is closed (parameter 0) that turn into an
 * arrow as it opens (parameter 1). flip turns the other way round, so closing is no replay of
 * opening.
 */
public class DrawerArrowDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float parameter = 0;
    private boolean flip = false;

    public DrawerArrowDrawable(Resources resources) {
        density = resources.getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * density);
    }

    public void setStrokeColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setParameter(float parameter) {
        this.parameter = Math.max(0, Math.min(1, parameter));
        invalidateSelf();
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        float half = size * 0.35f, gap = size * 0.22f;
        float cx = bounds.exactCenterX(), cy = bounds.exactCenterY();
        canvas.save();
        // The whole icon turns half a circle while it becomes an arrow; flip turns it back the
        // other way.
        canvas.rotate((flip ? -180 : 180) * parameter, cx, cy);
        // The middle bar stays; the outer bars move their left ends onto the arrow's tip.
        canvas.drawLine(cx - half, cy, cx + half, cy, paint);
        float tipX = cx - half, endX = cx + half - parameter * half;
        canvas.drawLine(tipX, cy - gap + parameter * gap, endX, cy - gap - parameter * (half - gap), paint);
        canvas.drawLine(tipX, cy + gap - parameter * gap, endX, cy + gap + parameter * (half - gap), paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (24 * density);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (24 * density);
    }
}
