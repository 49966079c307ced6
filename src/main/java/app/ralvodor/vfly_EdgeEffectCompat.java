package app.ralvodor;

import android.content.Context;
import android.graphics.Canvas;

/**
 * No-op edge effect: every call is ignored and nothing is drawn.
 */
public class vfly_EdgeEffectCompat {

    public vfly_EdgeEffectCompat(Context context) {
    }

    /**
     * @return always false
     */
    public boolean isFinished() {
        // Never reports finished, so a caller that waits for true never stops.
        return false;
    }

    /**
     * Size and pull/absorb/release input are discarded.
     */
    public void setSize(int width, int height) {
    }

    public void onRelease() {
    }

    public void onPull(float deltaDistance) {
    }

    public void onAbsorb(int velocity) {
    }

    /**
     * @return always false, nothing is drawn
     */
    public boolean draw(Canvas canvas) {
        return false;
    }
}
