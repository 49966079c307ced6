/*
 * Draws one bitmap through a matrix and lets touches move, scale, turn and act on it. Setting a
 * bitmap clears the placed flag, and place centres the bitmap once the view has a size; after that
 * only the touch handling changes the matrix. In edit mode onDraw adds a border and four handles
 * at the mapped corners, and a down on a handle calls the matching OperationListener method, while
 * a down on the bitmap starts a drag. The size handle scales and turns the matrix about the
 * bitmap's centre, and an up after a drag that did not move reports a tap.
 */
package app.sydalix.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ralvodor.R;

/**
 * A bitmap on a picture, placed by a matrix: first centred, then moved by dragging it and scaled
 * and turned by its size handle. In edit mode it shows a border and four corner handles: delete
 * (top left), top (top right), size (bottom right) and colour (bottom left).
 */
public class vfly_StickerViews extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(vfly_StickerViews stickerView);

        void onTop(vfly_StickerViews stickerView);

        void onColorClick(vfly_StickerViews stickerView);

        void onSizeClick(vfly_StickerViews stickerView);

        void onTap(vfly_StickerViews stickerView);
    }

    /**
     * Touch modes: DRAG moves the matrix with the finger, SIZE scales and turns it about the
     * centre, NONE ignores moves.
     */
    private static final int NONE = 0, DRAG = 1, SIZE = 2;

    /**
     * Maps bitmap pixels to view pixels; drawing, the corner handles and the hit tests all read
     * it.
     */
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable[] handles;
    private final int handleSize;
    private Bitmap bitmap;
    private OperationListener operationListener;
    /**
     * placed stops place from resetting the matrix once the bitmap is centred; moved tells a tap
     * from a drag at the up.
     */
    private boolean inEdit, placed, moved;
    private int mode = NONE;
    private float lastX, lastY, lastDistance, lastAngle;

    public vfly_StickerViews(Context context, int id) {
        super(context);
        setId(id);
        handles = new Drawable[]{
                ContextCompat.getDrawable(context, R.drawable.icon_delete),
                ContextCompat.getDrawable(context, R.drawable.icon_top_enable),
                ContextCompat.getDrawable(context, R.drawable.icon_resize),
                ContextCompat.getDrawable(context, R.drawable.icon_color)};
        // 24 dp in pixels, for example 72 px at density 3; each handle is drawn that wide, and a
        // touch within that distance of a corner hits it.
        handleSize = Math.round(24 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void SetImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        // Does nothing yet while the view has no size; onSizeChanged places the bitmap later.
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Also runs on later resizes, but once the bitmap is placed the matrix is kept.
        place();
    }

    /**
     * Centres the bitmap once the view has a size, scaled down when it is larger than the view.
     */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The scale is at most 1: a 2000 x 1000 bitmap in a 1000 x 800 view gets min(0.5, 0.8) =
        // 0.5, and the offset (0, 150) centres the 1000 x 500 result; a 200 x 100 bitmap keeps
        // scale 1 with offset (400, 350).
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    /**
     * The bitmap's corners on the view, clockwise from the top left, as x, y pairs.
     */
    private float[] corners() {
        // Mapping the corners through the matrix follows any scale and turn, so the border and
        // handles stay on the drawn bitmap.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        Path path = new Path();
        path.moveTo(c[0], c[1]);
        path.lineTo(c[2], c[3]);
        path.lineTo(c[4], c[5]);
        path.lineTo(c[6], c[7]);
        path.close();
        canvas.drawPath(path, borderPaint);
        // Corner i gets handles[i], so the handle order delete, top, size, colour matches the
        // corner order top left, top right, bottom right, bottom left.
        for (int i = 0; i < 4; i++) {
            int x = Math.round(c[2 * i]), y = Math.round(c[2 * i + 1]);
            handles[i].setBounds(x - handleSize / 2, y - handleSize / 2, x + handleSize / 2, y + handleSize / 2);
            handles[i].draw(canvas);
        }
    }

    /**
     * The handle under (x, y) in edit mode, clockwise from the top left, or -1; c holds the
     * bitmap's corners.
     */
    private int handleAt(float[] c, float x, float y) {
        if (!inEdit) {
            return -1;
        }
        for (int i = 0; i < 4; i++) {
            // The hit box reaches handleSize on each side of the corner, twice the drawn half
            // size; where boxes overlap the first corner in order wins.
            if (Math.abs(x - c[2 * i]) <= handleSize && Math.abs(y - c[2 * i + 1]) <= handleSize) {
                return i;
            }
        }
        return -1;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap pixels tests the turned and scaled bitmap itself, not
        // its bounding box.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener every touch is refused, so setOperationListener must be called before
        // the sticker can be moved.
        if (bitmap == null || operationListener == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        // The midpoint of the diagonal from the top-left to the bottom-right corner is the
        // bitmap's centre under any scale or turn.
        float cx = (c[0] + c[4]) / 2f, cy = (c[1] + c[5]) / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are checked before the bitmap, so a handle lying outside the bitmap
                // still works; a down anywhere else off the bitmap is refused.
                int handle = handleAt(c, x, y);
                if (handle == 0) {
                    operationListener.onDeleteClick();
                    return true;
                } else if (handle == 1) {
                    operationListener.onTop(this);
                    return true;
                } else if (handle == 3) {
                    operationListener.onColorClick(this);
                    return true;
                } else if (handle == 2) {
                    operationListener.onSizeClick(this);
                    mode = SIZE;
                    // The distance is kept at least 1 so the ratio in the move step cannot divide
                    // by zero.
                    lastDistance = Math.max((float) Math.hypot(x - cx, y - cy), 1f);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
                    return true;
                } else if (!onBitmap(x, y)) {
                    return false;
                }
                // A down on a sticker that is not in edit mode asks the listener to edit it and
                // still starts a drag at once.
                if (!inEdit) {
                    operationListener.onEdit(this);
                }
                mode = DRAG;
                moved = false;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    // Any real movement marks the gesture as a drag, so the up does not report a
                    // tap.
                    moved |= x != lastX || y != lastY;
                    lastX = x;
                    lastY = y;
                } else if (mode == SIZE) {
                    float distance = Math.max((float) Math.hypot(x - cx, y - cy), 1f);
                    float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
                    // Example: moving the handle from 100 to 150 px from the centre scales by 1.5,
                    // and from 0 to 90 degrees turns the bitmap a quarter clockwise, both about
                    // the centre.
                    matrix.postScale(distance / lastDistance, distance / lastDistance, cx, cy);
                    matrix.postRotate(angle - lastAngle, cx, cy);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A down and up on the bitmap with no movement between them reports a tap.
                if (mode == DRAG && !moved) {
                    operationListener.onTap(this);
                }
                mode = NONE;
                return true;
            default:
                // Other actions, such as a second finger, are consumed only while a gesture is
                // running.
                return mode != NONE;
        }
    }
}
