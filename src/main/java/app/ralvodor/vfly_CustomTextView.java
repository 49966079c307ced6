/*
 * A TextView that the user can drag around its parent with one finger. Each touch goes first to a
 * GestureDetector whose listener claims single taps; everything it does not claim reaches drag,
 * which keeps the view at a fixed offset from the finger. The single-Context constructor also sets
 * up a move detector whose listener adds focus movement to mFocusX and mFocusY, starting from the
 * display's centre.
 */
package app.ralvodor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class vfly_CustomTextView extends TextView implements View.OnTouchListener {
    public static EditText edText;
    Button btnDone;
    public static PopupWindow popupEditText;
    /**
     * Offset from the finger's raw screen position to the view's position, captured on ACTION_DOWN
     * and reused for every following move.
     */
    float dX, dY;
    public float mFocusX = 0.0F;
    public float mFocusY = 0.0F;
    Context mContext;
    InputMethodManager imm;
    private GestureDetector gestureDetector;
    private vfly_MoveGesture mMoveDetector;


    boolean isMoving;

    public vfly_CustomTextView(Context context) {
        super(context);
        this.mContext = context;
        mMoveDetector = new vfly_MoveGesture(mContext, new MoveListener());
        gestureDetector = new GestureDetector(mContext, new SingleTapConfirm());

        // This constructor requires an Activity context because of the cast; the display size is
        // used only to place the initial focus at the screen centre.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        mFocusX = display.getWidth() / 2f;
        mFocusY = display.getHeight() / 2f;
        this.setOnTouchListener(this);


    }

    public vfly_CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;


        gestureDetector = new GestureDetector(mContext, new SingleTapConfirm());
        this.setOnTouchListener(this);

    }

    public vfly_CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        gestureDetector = new GestureDetector(mContext, new SingleTapConfirm());
        this.setOnTouchListener(this);


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both branches return true, so the view consumes every touch; only events the detector
        // reports as handled, such as a confirmed single tap, skip the drag.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        } else {
            drag(event, v);
            return true;
        }
    }

    @SuppressLint("NewApi")
    public void drag(MotionEvent event, View view) {
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) view.getLayoutParams();

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isMoving = false;
                // Example: with the view at x = 100 and the finger at rawX = 250, dX becomes -150;
                // when the finger reaches 300 the move step places the view at 150, keeping the
                // same offset.
                dX = (view.getX() - event.getRawX());
                dY = (view.getY() - event.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                isMoving = true;
                // Raw coordinates are screen-based, so the offset stays correct even though the
                // view itself moves; a zero duration applies the new position at once.
                view.animate().x(event.getRawX() + dX).y(event.getRawY() + dY).setDuration(0).start();
                break;
            case MotionEvent.ACTION_UP:
                isMoving = false;
                break;


        }
    }

    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }

    private class MoveListener extends vfly_MoveGesture.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(vfly_MoveGesture detector) {
            // Each move adds the detector's delta since the previous event to the running focus
            // point.
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;
            return true;
        }
    }
}
