package app.ralvodor;

import android.content.Context;
import android.graphics.PointF;

/**
 * Move detector of vfly_CustomTextView: keeps its listener and the focus movement of the last
 * step, which getFocusDelta reports.
 */
public class vfly_MoveGesture {

    private final SimpleOnMoveGestureListener mListener;
    private final PointF mFocusDelta = new PointF();

    public vfly_MoveGesture(Context context, SimpleOnMoveGestureListener listener) {
        mListener = listener;
    }

    public PointF getFocusDelta() {
        return mFocusDelta;
    }

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(vfly_MoveGesture detector) {
            return false;
        }
    }
}
