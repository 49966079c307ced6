package app.sydalix.stickertextview;

import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * Texts to put back on a picture: null until a list is set.
 */
public class vfly_IEditImageInfo {

    public ArrayList<TextInfo> textarr;

    public static class TextInfo {
        public String usertext;
        public int usercolor;
        public String userfont;
        public FrameLayout.LayoutParams params;
        public float paramsRotation;
    }
}
