package app.ralvodor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;

import java.util.ArrayList;

public class vfly_Utils {

    public static ArrayList<String> fId = new ArrayList<>();
    public static ArrayList<String> fname1 = new ArrayList<>();
    public static ArrayList<String> qId = new ArrayList<>();
    public static ArrayList<String> qname1 = new ArrayList<>();

    /**
     * The index of the last tapped grid item, written by vfly_SomkeFrameActivity before it opens
     * vfly_Add_Name.
     */
    public static int position;

    /**
     * The background row last picked in vfly_Effect_Activity.
     */
    public static int bg_pos;

    /**
     * Text, typeface and colour passed between the name-art editors and vfly_TextEdit. textFrom is
     * the text that the editor starts from, add_text the text it hands back.
     */
    public static String textFrom = "";
    public static String add_text = "";
    public static Typeface type_face;
    public static Typeface font_type;
    public static int text_color = Color.BLACK;

    /**
     * The photo that vfly_NameArtMain hands to vfly_NameArtEdit.
     */
    public static Bitmap bit;

    public static Uri selectedImageUri;
}
