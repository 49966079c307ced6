/*
 * Builds a movable, resizable text layer from a border FrameLayout holding a TextView, plus three
 * handle ImageViews, and reports each change to the listener taken from the context. intializeview
 * must run once after construction: it sizes the text, adds the border and handles, centres the
 * layer and announces it through onAddViewListener. Dragging the text shifts the layer's margins
 * by the raw finger movement; dragging the resize handle scales the text size by the change in
 * distance from the layer's centre and turns the layer by the change in angle. Taps on the text go
 * through a GestureDetector to the single and double tap callbacks.
 */
package app.sydalix.stickertextview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A text on a picture: the text inside a border, with three corner handles. Dragging the text
 * moves it, the resize handle (bottom right) resizes and turns it, the delete handle (top left)
 * and the top handle (top right) report their taps. Everything is reported to the context, which
 * must be a vfly_TextManagerListener.
 */
public class vfly_DragTextView extends FrameLayout {

    private final vfly_TextManagerListener listener;
    private final FrameLayout border;
    private final TextView textView;
    private final GestureDetector gestureDetector;
    private ImageView resize, delete, top;
    private float lastX, lastY;
    private float startDistance, startAngle, startTextSize, startRotation;

    public vfly_DragTextView(Context context, String text) {
        super(context);
        // The cast throws a ClassCastException when the context does not implement
        // vfly_TextManagerListener.
        listener = (vfly_TextManagerListener) context;
        border = new FrameLayout(context);
        textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        border.addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A single tap is reported only once the double-tap timeout passes, so a double tap does
        // not also give a single tap.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.onSingleTapOnTextView();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTapOnTextView();
                return true;
            }
        });
        // Only the text takes drag touches; the border's padding and the margins around it do not
        // move the layer.
        textView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTextTouch(event);
            }
        });
    }

    /**
     * Builds the view: the border and the handles come from the given drawables, and size is the
     * text size and the handle size in pixels. The new text is then the selected one.
     */
    public void intializeview(int resizeIcon, int deleteIcon, int topIcon, int borderIcon, int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        LayoutParams borderParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With size 60 the border sits 30 px in from each edge, so the 60 px corner handles are
        // centred on the border's corners, and the 15 px padding keeps the text off the border.
        borderParams.setMargins(size / 2, size / 2, size / 2, size / 2);
        border.setPadding(size / 4, size / 4, size / 4, size / 4);
        addView(border, borderParams);
        // The handles must exist before ShowBorderView at the end sets their visibility; calling
        // ShowBorderView or HideBorderView before this method would reach null handles.
        resize = addHandle(resizeIcon, size, Gravity.BOTTOM | Gravity.RIGHT);
        delete = addHandle(deleteIcon, size, Gravity.TOP | Gravity.LEFT);
        top = addHandle(topIcon, size, Gravity.TOP | Gravity.RIGHT);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTextDeleteTapListener();
            }
        });
        top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTextTopTapListener();
            }
        });
        resize.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onResizeTouch(event);
            }
        });
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ShowBorderView(borderIcon);
        // The listener hears of the layer last, once it is fully built and shown with its border.
        listener.onAddViewListener(this);
    }

    private ImageView addHandle(int icon, int size, int gravity) {
        ImageView handle = new ImageView(getContext());
        handle.setImageResource(icon);
        addView(handle, new LayoutParams(size, size, gravity));
        return handle;
    }

    private boolean onTextTouch(MotionEvent event) {
        // The detector sees every event first, so taps are recognised alongside dragging; a tap
        // also gives onTapListener on its down.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onTapListener(textView);
                // Raw screen coordinates are used because the layer moves under the finger;
                // view-local coordinates would shift with each move and feed back into the drag.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Margins are offsets from the centre of the text layer (gravity CENTER).
                LayoutParams params = (LayoutParams) getLayoutParams();
                // The params object is changed in place and handed to the listener; this method
                // does not call setLayoutParams itself. Example: a finger moving from raw x 300 to
                // 312 adds 12 to leftMargin.
                params.leftMargin += Math.round(event.getRawX() - lastX);
                params.topMargin += Math.round(event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                listener.onLayoutParamsTvModified(params);
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this listener.
        return true;
    }

    private boolean onResizeTouch(MotionEvent event) {
        int[] parent = new int[2];
        ((View) getParent()).getLocationOnScreen(parent);
        float dx = event.getRawX() - (parent[0] + getLeft() + getWidth() / 2f);
        float dy = event.getRawY() - (parent[1] + getTop() + getHeight() / 2f);
        float distance = (float) Math.hypot(dx, dy);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The floor of 1 px keeps the size step from dividing by zero when the down lands
                // on the centre.
                startDistance = Math.max(distance, 1f);
                startAngle = angle;
                startTextSize = textView.getTextSize();
                startRotation = getRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                // With a start size of 40 px and a start distance of 100 px, dragging to 150 px
                // from the centre gives 60 px, and to 50 px gives 20 px.
                float newSize = startTextSize * distance / startDistance;
                boolean shrinking = newSize < textView.getTextSize();
                // Growing is always applied; shrinking is applied only when
                // onSizeLessExceed(false) returns false.
                if (!shrinking || !listener.onSizeLessExceed(false)) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
                }
                // Rotation is relative to the down: a handle starting at 0 degrees and moved to 90
                // turns the layer 90 degrees past its rotation at the down.
                setRotation(startRotation + angle - startAngle);
                listener.onLayoutParamsTvModified((LayoutParams) getLayoutParams());
                break;
        }
        return true;
    }

    public void SetTextString(String text) {
        textView.setText(text);
    }

    public String getTextString() {
        return textView.getText().toString();
    }

    public void SetTextColor(int color) {
        textView.setTextColor(color);
    }

    public void SetTextTypeFace(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public float getTextSize() {
        return textView.getTextSize();
    }

    public void ShowBorderView(int borderIcon) {
        border.setBackgroundResource(borderIcon);
        setHandlesVisibility(VISIBLE);
    }

    public void HideBorderView() {
        border.setBackground(null);
        setHandlesVisibility(INVISIBLE);
    }

    private void setHandlesVisibility(int visibility) {
        resize.setVisibility(visibility);
        delete.setVisibility(visibility);
        top.setVisibility(visibility);
    }

    public void setLayoutParmasExistView(LayoutParams params) {
        setLayoutParams(params);
    }

    /**
     * Puts the layer back at saved params and rotation in one call.
     */
    public void setLayoutParmasExistView(LayoutParams params, float rotation) {
        setLayoutParams(params);
        setRotation(rotation);
    }
}
