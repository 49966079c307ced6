/*
 * An ImageView that draws itself with transparent rounded corners. Each draw renders the normal
 * image into an offscreen bitmap, erases the corner areas using a cached alpha mask, then copies
 * the result onto the real canvas. init converts the corner radius to pixels and prepares the
 * paints. createMask builds the mask again whenever the canvas size differs from the cached one.
 */
package app.ralvodor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class vfly_Roundcorner extends ImageView {


    private Paint paint;
    private Paint maskPaint;
    private static final float CORNER_RADIUS = 40;
    private float cornerRadius;
    private Bitmap maskBitmap;

    public vfly_Roundcorner(Context context) {
        super(context);
        init(context, null, 0);
    }

    public vfly_Roundcorner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public vfly_Roundcorner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // CORNER_RADIUS is taken as dp, so on a screen with density 2.0 the radius becomes 80
        // pixels.
        cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                CORNER_RADIUS,
                context.getResources().getDisplayMetrics());

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Drawing the mask with CLEAR erases the offscreen pixels where the mask is opaque, which
        // are the corners.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Clears the flag that would let the view skip drawing, so the draw override runs.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // A new full-size ARGB bitmap is allocated on every draw; the view is drawn into it first
        // so the corners can be erased before anything reaches the screen.
        Bitmap offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        super.draw(offscreenCanvas);
        // The mask is built at the first canvas size and built again when that size changes.
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth()
                || maskBitmap.getHeight() != canvas.getHeight()) {
            maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }
        offscreenCanvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint);
        canvas.drawBitmap(offscreenBitmap, 0, 0, paint);
    }

    private Bitmap createMask(int width, int height) {
        // ALPHA_8 stores only alpha, which is all the CLEAR pass in draw reads from the mask.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, paint);

        // Punches a rounded rectangle with CORNER_RADIUS dp radii out of the opaque fill, leaving
        // only the corner areas opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);

        return mask;
    }

}
