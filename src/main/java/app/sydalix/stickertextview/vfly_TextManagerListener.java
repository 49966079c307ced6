package app.sydalix.stickertextview;

import android.view.View;
import android.widget.FrameLayout;

/**
 * What a vfly_DragTextView reports to the screen that holds it.
 */
public interface vfly_TextManagerListener {

    void onAddViewListener(vfly_DragTextView dragTextView);

    /**
     * A touch on the text; view is the text, two levels inside its vfly_DragTextView.
     */
    void onTapListener(View view);

    void onSingleTapOnTextView();

    void onDoubleTapOnTextView();

    void onTextDeleteTapListener();

    void onTextTopTapListener();

    void onLayoutParamsTvModified(FrameLayout.LayoutParams layoutParams);

    /**
     * Asked before the text shrinks further; true stops the shrinking.
     */
    boolean onSizeLessExceed(boolean isIncrease);
}
