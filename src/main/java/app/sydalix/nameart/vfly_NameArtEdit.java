/*
 * An Android activity for composing a name-art picture. It shows the bitmap held in vfly_Utils.bit
 * in an ImageView that the user can drag, pinch-zoom and twist with two fingers, and lays picked
 * photos, camera shots and stickers over it as sticker views, and typed text as draggable text
 * views. Child screens for the gallery, stickers and text editing are started with request codes,
 * and onActivityResult turns their results into new layers. Saving renders rl_edit's drawing cache
 * into the static selectedImage on the UI thread, then an AsyncTask writes it as a JPEG,
 * broadcasts a media scan and either opens the share screen or a share chooser. Anything that
 * needs measured view sizes, such as the text layer, waits for fl_cover's first pre-draw.
 */
package app.sydalix.nameart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.sydalix.custom.vfly_StickerViews;
import app.sydalix.stickertextview.vfly_DragTextView;
import app.sydalix.stickertextview.vfly_IEditImageInfo;
import app.sydalix.stickertextview.vfly_TextManagerListener;
import app.ralvodor.R;
import app.ralvodor.vfly_BitmapCompression;
import app.ralvodor.vfly_Share_Activity;
import app.ralvodor.vfly_Utils;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class vfly_NameArtEdit extends Activity implements View.OnClickListener,
        View.OnTouchListener, vfly_TextManagerListener {
    String stick_text;
    /**
     * Replaced in onCreate by the app name read from resources.
     */
    private static String FOLDER_NAME = "";
    /**
     * Static hand-off between the capture step and the background writer: saveImage or
     * forsaveImage must assign it before the AsyncTask that compresses it runs.
     */
    public static Bitmap selectedImage;
    File file;

    private File mGalleryFolder;
    private Bitmap bmap;
    /**
     * Touch states for onTouch: DRAG after one finger goes down, ZOOM after a second finger lands
     * far enough away, NONE after any finger lifts.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    Uri selectedUri;
    /**
     * Temporary photo file, placed on external storage when it is mounted and in the app's files
     * dir otherwise; the camera result branch picks the location again the same way before
     * decoding it.
     */
    public static File mFileTemp;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public final int FROM_EDIT_TEXT = 666, FROM_TEXT = 555;
    public final int RESULT_FROM_CAMERA = 111, RESULT_FROM_GALLERY = 222, RESULT_FROM_STICKER = 444;
    ImageView img, right, left, left1, right1, edit, text, ratio, share,
            camera, sticker, photo, img_back, save;
    private ImageView fin;
    Drawable d2;
    /**
     * The sticker currently in edit mode; setCurrentEdit and onEdit switch the old one off before
     * the new one is set, so at most one is in edit mode through those paths.
     */
    public vfly_StickerViews sCurrentView;
    FrameLayout fl_cover;
    ArrayList<LinearLayout> ll_sticker = new ArrayList<LinearLayout>();

    int drawScreenWidth;
    int drawScreenHeight;
    DisplayMetrics metrics;
    /**
     * screenwidth and screenheight come from the activity's resources and size the toolbar
     * buttons; screenWidth and screenHeight come from the application context and drive bitmap
     * decoding; screen_width sizes the square layout in the ratio toggle.
     */
    int screenHeight, screenWidth, screenheight, screenwidth, screen_width;
    AbsoluteLayout absolute;
    String applicationName, path;
    Bitmap bmp, bit;
    LinearLayout ln_edit;
    RelativeLayout rl_edit, editor_lay;
    /**
     * State of the ratio toggle: true while the editor is a square of screen_width, false while it
     * fills the space between the toolbar and the ratio bar.
     */
    boolean check = true;
    RelativeLayout layout_ratio;
    FrameLayout sticker_frame;
    /**
     * Stacking order of the sticker views added by InitSticker; onTop moves an entry to the end
     * and onDeleteClick removes it.
     */
    public ArrayList<View> sViews;
    int pos2 = 0;
    ProgressDialog loading = null;
    int isact = 0;
    private final String TAG = vfly_NameArtEdit.class.getSimpleName();

    /**
     * Text views created by add_text; views rebuilt by setTextPreviewInfo are put on the layer but
     * not into this list.
     */
    ArrayList<vfly_DragTextView> dList = new ArrayList<vfly_DragTextView>();
    FrameLayout flTextManager;
    /**
     * Holds the saved text entries that setTextPreviewInfo replays onto the text layer.
     */
    vfly_IEditImageInfo iEditInfo = new vfly_IEditImageInfo();

    @SuppressLint({"ClickableViewAccessibility", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vfly_name_art_edit);

        // The screen size is read before findviewByID, because that method scales every toolbar
        // button from screenwidth and screenheight; with the order swapped the buttons would get
        // zero size.
        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
        findviewByID();

        // Created before any child screen can return, since InitSticker appends to it.
        sViews = new ArrayList<View>();
        applicationName = getResources().getString(R.string.app_name);
        FOLDER_NAME = "" + applicationName;
        // Unity Ads
        UnityAdsListener unityAdsListener = new UnityAdsListener();
        // The ID and test flag are field initializers, which run at construction, so they already
        // hold their values here even though they are declared at the end of the class.
        UnityAds.initialize(this, unityGameID, unityAdsListener, testMode);


        // Gallery folder is the app-name folder plus the nameart string under external storage;
        // saveImage only builds a file name in it when the folder already exists.
        mGalleryFolder = new File(Environment.getExternalStorageDirectory(), applicationName + "/" + getString(R.string.nameart));
        String externalStorageState = Environment.getExternalStorageState();
        if (!externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            mFileTemp = new File(getFilesDir(), "temp.jpg");
        } else {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        }

        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screen_width = getResources().getDisplayMetrics().widthPixels;
        // The base picture is taken from the shared static in vfly_Utils; it is only put on screen
        // by the delayed runnable below.
        bit = vfly_Utils.bit;
        ViewTreeObserver textVTO = fl_cover.getViewTreeObserver();
        // fl_cover has no size until it has been laid out, so the text layer setup waits for the
        // first pre-draw, when getWidth and getHeight return measured values.
        textVTO.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // The listener removes itself on its first call, so the text layer is built once
                // even though pre-draw fires before every frame.
                fl_cover.getViewTreeObserver().removeOnPreDrawListener(this);
                drawScreenWidth = fl_cover.getWidth();
                drawScreenHeight = fl_cover.getHeight();
                absolute = new AbsoluteLayout(getApplicationContext());
                LinearLayout ll_static = new LinearLayout(getApplicationContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        screenWidth, screenWidth);
                ll_static.setLayoutParams(layoutParams);

                ll_static.setGravity(Gravity.CENTER);
                ll_static.setX(0);
                ll_static.setY(0);


                // The text layer is sized to exactly fl_cover and then filled with any saved text
                // entries from iEditInfo; until this runs flTextManager is null.
                addTextManagerView(drawScreenWidth, drawScreenHeight);
                setTextPreviewInfo();
                // Returning true lets the frame that triggered this callback go on drawing.
                return true;
            }
        });

        // rl_edit, the area that gets captured on save, is made a square as wide as the screen and
        // centred; a 1080 pixel wide screen gives a 1080 by 1080 canvas.
        RelativeLayout.LayoutParams layoutParamsImage = (RelativeLayout.LayoutParams) rl_edit
                .getLayoutParams();
        layoutParamsImage.width = layoutParamsImage.height = screenwidth;
        layoutParamsImage.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_edit.setLayoutParams(layoutParamsImage);

        // Any touch on the canvas takes the current sticker out of edit mode; returning false
        // leaves the view's own touch handling to run.
        rl_edit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (sCurrentView != null)
                    sCurrentView.setInEdit(false);


                return false;
            }
        });

        // After 500 ms the base bitmap is shown and the gesture listener is attached, so img
        // ignores drags and pinches until then.
        Handler h=new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                img.setImageBitmap(bit);
                img.setOnTouchListener(vfly_NameArtEdit.this);
            }
        },500);


    }

    /*** finds view by ID. ***/
    public void findviewByID() {

        // Must run after setContentView, and after screenwidth and screenheight are set, because
        // the sizes below are computed from them.
        editor_lay = (RelativeLayout) findViewById(R.id.editor_lay);
        layout_ratio = (RelativeLayout) findViewById(R.id.layout_ratio);
        rl_edit = (RelativeLayout) findViewById(R.id.rl_edit);
        ln_edit = (LinearLayout) findViewById(R.id.ln_edit);
        fl_cover = (FrameLayout) findViewById(R.id.fl_cover);


        sticker_frame = (FrameLayout) findViewById(R.id.sticker_frame);
        img = (ImageView) findViewById(R.id.img);

        left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(this);
        left1 = (ImageView) findViewById(R.id.left1);
        left1.setOnClickListener(this);

        right = (ImageView) findViewById(R.id.right);
        right.setOnClickListener(this);
        right1 = (ImageView) findViewById(R.id.right1);
        right1.setOnClickListener(this);


        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        photo = (ImageView) findViewById(R.id.photo);
        photo.setOnClickListener(this);
        save = (ImageView) findViewById(R.id.save);
        save.setOnClickListener(this);
        edit = (ImageView) findViewById(R.id.edit);
        edit.setOnClickListener(this);

        sticker = (ImageView) findViewById(R.id.sticker);
        sticker.setOnClickListener(this);

        ratio = (ImageView) findViewById(R.id.ratio);
        ratio.setOnClickListener(this);

        text = (ImageView) findViewById(R.id.text);
        text.setOnClickListener(this);

        final LinearLayout.LayoutParams layoutParams_back = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        // Sizes are scaled from a 1080 by 1920 reference screen with integer division: on 720 by
        // 1280 the back button becomes 720*88/1080 = 58 by 1280*88/1920 = 58 pixels.
        layoutParams_back.width = screenwidth * 88 / 1080;
        layoutParams_back.height = screenheight * 88 / 1920;
        layoutParams_back.gravity = Gravity.CENTER;
        img_back.setLayoutParams(layoutParams_back);
        // One LayoutParams object is shared by img_back and save, so a later change to it would
        // resize both.
        save.setLayoutParams(layoutParams_back);


        LinearLayout.LayoutParams layoutParams_tool = (LinearLayout.LayoutParams) text.getLayoutParams();
        // Tool buttons are 200 by 180 pixels on the reference screen, and scale the same way; the
        // same params object is shared by all five tool buttons.
        layoutParams_tool.width = screenwidth * 200 / 1080;
        layoutParams_tool.height = screenheight * 180 / 1920;
        layoutParams_tool.gravity = Gravity.CENTER;
        text.setLayoutParams(layoutParams_tool);
        ratio.setLayoutParams(layoutParams_tool);
        edit.setLayoutParams(layoutParams_tool);
        sticker.setLayoutParams(layoutParams_tool);
        photo.setLayoutParams(layoutParams_tool);

        LinearLayout.LayoutParams layoutParams_tool_edit = (LinearLayout.LayoutParams) left.getLayoutParams();
        // Rotation buttons share one params object, 100 by 100 pixels on the reference screen.
        layoutParams_tool_edit.width = screenwidth * 100 / 1080;
        layoutParams_tool_edit.height = screenheight * 100 / 1920;
        layoutParams_tool_edit.gravity = Gravity.CENTER;
        left.setLayoutParams(layoutParams_tool_edit);
        left1.setLayoutParams(layoutParams_tool_edit);
        right.setLayoutParams(layoutParams_tool_edit);
        right1.setLayoutParams(layoutParams_tool_edit);


        // A touch on the sticker frame that reaches this listener takes the current sticker out of
        // edit mode, so its handles are hidden.
        sticker_frame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (sCurrentView != null) {
                    sCurrentView.setInEdit(false);
                }
                return false;
            }
        });
    }

    /**
     * Returns the app-name folder under external storage, creating it when missing, and falls back
     * to the external storage root when the base is null or mkdirs fails.
     */
    private File createFolders() {
        File baseDir = Environment.getExternalStorageDirectory();

        if (baseDir == null)
            return Environment.getExternalStorageDirectory();

        File aviaryFolder = new File(baseDir, applicationName);

        if (aviaryFolder.exists())
            return aviaryFolder;
        if (aviaryFolder.mkdirs())
            return aviaryFolder;

        return Environment.getExternalStorageDirectory();
    }


    @SuppressLint("InflateParams")
    public void saveClick() {

        // Edit handles are switched off first so they are not drawn into the captured bitmap.
        if (sCurrentView != null) {
            sCurrentView.setInEdit(false);
        }
        // Hides the border of the selected text view and clears the selection, for the same
        // reason.
        for (vfly_DragTextView drag : dList) {
            if (selectview != null)
                selectview.HideBorderView();
            selectview = null;
        }
        // The capture runs here on the UI thread, because it reads the view's drawing cache; the
        // background task below only compresses selectedImage.
        saveImage();


        new AsyncTask<Void, Void, Boolean>() {
            @SuppressLint("SimpleDateFormat")
            @Override
            protected Boolean doInBackground(Void... params) {
                // File names carry a timestamp down to the second, such as Image20240101_10_15_30;
                // two saves within one second give the same name, and FileOutputStream replaces
                // the earlier file.
                String date = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
                String fnamess = "Image" + date;
                // Target folder is app-name/nameart under external storage, created with its
                // parents when absent.
                File file = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + getString(R.string.nameart));
                if (!file.exists()) {
                    file.mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(new File(file, fnamess + ".jpg"))) {
                    selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    // From KITKAT on, a media-scanner broadcast for the single file is sent; path,
                    // which onPostExecute passes to the share screen, is assigned in this branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File f = new File(file, fnamess + ".jpg");
                        Uri contentUri = Uri.fromFile(f);
                        path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + getString(R.string.nameart) + "/" + fnamess + ".jpg";
                        intent.setData(contentUri);
                        sendBroadcast(intent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(file, fnamess + ".jpg"))));
                    }
                } catch (IOException e) {
                    // A failure to open or close the output file is reported as false. The false
                    // result shows the sdcard toast.
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {

                // On success the saved path goes to the share screen as ImagePath and this editor
                // finishes, so returning from there does not come back here.
                if (result) {
                    Intent inn = new Intent(vfly_NameArtEdit.this, vfly_Share_Activity.class);
                    inn.putExtra("ImagePath", path);

                    Toast.makeText(getApplicationContext(), "Image Saved in " + getString(R.string.app_name) + "/" + getString(R.string.nameart) + " folder", Toast.LENGTH_LONG).show();
                    startActivity(inn);
                    finish();
                } else {
                    Toast.makeText(vfly_NameArtEdit.this, "Error. did not found sdcard to save image", Toast.LENGTH_LONG).show();
                }

                super.onPostExecute(result);
            }

        }.execute();
    }


    private int mode = NONE;
    private PointF start = new PointF();
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private float oldDist = 1f, startAngle = 0f, newRot = 0f;
    private PointF mid = new PointF();
    private float[] lastEvent = null;
    private ImageView view;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only img gets this listener, so the cast to ImageView holds for the events handled here.
        view = (ImageView) v;
        // Handle touch events here...
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts from a copy of the current matrix; moves are applied to that
                // copy rather than added onto the last frame.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom mode starts only when the two fingers are more than 10 pixels apart, which
                // keeps a tiny oldDist from producing a huge scale factor later.
                oldDist = spacing(event);
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }

                // The first two pointer positions and the starting angle are kept as the
                // baseline for rotation during ACTION_MOVE.
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                startAngle = rotation(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // The matrix is reset to the saved copy and moved by the total offset since
                    // ACTION_DOWN; with start at (100,100) and the finger at (130,90) the image is
                    // moved by (30,-10).
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY()
                            - start.y); // create the transformation in the matrix
                    // of points

                } else if (mode == ZOOM) {
                    // pinch zooming
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Scale is the ratio of current to starting finger distance around the
                        // starting midpoint; fingers that start 100 pixels apart and spread to 150
                        // give a scale of 1.5.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                    if (lastEvent != null && event.getPointerCount() == 2
                            || event.getPointerCount() == 3) {
                        newRot = rotation(event);
                        // Rotation is measured against startAngle, taken at ACTION_POINTER_DOWN.
                        // The pivot is the translation plus half the view size times the x scale.
                        // For example, tx=50, width 400 and sx=2 give a pivot x of 50 + 200*2 =
                        // 450. Half the width is integer division, so an odd width loses half a
                        // pixel before scaling.
                        float r = newRot - startAngle;
                        float[] values = new float[9];
                        matrix.getValues(values);
                        float tx = values[2];
                        float ty = values[5];
                        float sx = values[0];
                        float xc = (view.getWidth() / 2) * sx;
                        float yc = (view.getHeight() / 2) * sx;
                        matrix.postRotate(r, tx + xc, ty + yc);
                    }
                }
                break;
        }

        // The matrix is applied on every event, including DOWN and UP, so the image shows the
        // latest transform.
        view.setImageMatrix(matrix);
        // A new bitmap of the view's size in RGB_565 is drawn from the view on each event.
        bmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmap);
        view.draw(canvas);

        // Returning true consumes the DOWN event, which is what makes the view receive the MOVE
        // and UP events of the same gesture.
        return true;
    }

    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        // Needs at least two pointers; fingers at (0,0) and (30,40) give a distance of 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Fingers at (0,0) and (100,40) give a midpoint of (50,20).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Calculate the degree to be rotated by.
     *
     * @param event
     * @return Degrees
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // atan2 yields the angle of the line from finger 1 to finger 0 in the range -180 to 180
        // degrees; fingers at (0,0) and (10,10) give atan2(-10,-10), which is -135 degrees.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private void InitSticker(Bitmap bit) {


        // Each new sticker is built with the frame's current child count and then shown with the
        // given bitmap.
        final vfly_StickerViews keke_StickerViews = new vfly_StickerViews(vfly_NameArtEdit.this,
                sticker_frame.getChildCount());

        keke_StickerViews.SetImageBitmap(bit);


        keke_StickerViews
                .setOperationListener(new vfly_StickerViews.OperationListener() {
                    @Override
                    public void onTap(vfly_StickerViews kekeStickerViews) {
                    }

                    @Override
                    public void onDeleteClick() {
                        // Deleting removes the sticker from both the stacking list and the frame.
                        sViews.remove(keke_StickerViews);
                        sticker_frame.removeView(keke_StickerViews);
                    }

                    @Override
                    public void onEdit(vfly_StickerViews stickerViews) {
                        // setCurrentEdit at the end of InitSticker always sets sCurrentView, so it
                        // is non-null by the time any sticker reports an edit.
                        sCurrentView.setInEdit(false);
                        sCurrentView = stickerViews;
                        sCurrentView.setInEdit(true);
                    }

                    @Override
                    public void onTop(vfly_StickerViews stickerViews) {
                        // Bringing a sticker to the top only moves it to the end of sViews; a
                        // sticker that is already last returns early, and the child order in
                        // sticker_frame is not changed here.
                        int position = sViews.indexOf(stickerViews);
                        if (position == sViews.size() - 1) {
                            return;
                        }
                        vfly_StickerViews StickerViews = (vfly_StickerViews) sViews
                                .remove(position);
                        sViews.add(sViews.size(), StickerViews);
                    }

                    @Override
                    public void onColorClick(vfly_StickerViews stickerViews) {
                        sCurrentView = stickerViews;
                    }

                    @Override
                    public void onSizeClick(vfly_StickerViews stickerViews) {

                    }
                });

        // New stickers fill the whole frame and immediately become the one in edit mode.
        sticker_frame.addView(keke_StickerViews, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        sViews.add(keke_StickerViews);
        setCurrentEdit(keke_StickerViews);


    }

    /**
     * Names a gallery file only when mGalleryFolder exists, then captures the canvas into
     * selectedImage; a failing capture is logged and reported as false.
     */
    private boolean saveImage() {


        if (mGalleryFolder != null) {
            if (mGalleryFolder.exists()) {
                long dateTaken = System.currentTimeMillis();

                file = new File(mGalleryFolder, "NameArt_" + dateTaken + ".jpg");
            }
        }
        try {

            selectedImage = getFrameBitmap();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public Bitmap getFrameBitmap() {

        // Forces a rebuilt drawing cache, with an opaque background colour behind transparent
        // areas, so the capture shows the current state of all layers.
        rl_edit.postInvalidate();
        rl_edit.setDrawingCacheEnabled(true);
        rl_edit.setDrawingCacheBackgroundColor(0xfffafafa);
        rl_edit.buildDrawingCache();
        // The cache bitmap is copied before the cache is destroyed, because destroyDrawingCache
        // releases the cache bitmap.
        Bitmap bitmap = Bitmap.createBitmap(rl_edit.getDrawingCache());
        rl_edit.destroyDrawingCache(); //destroying reference
        return bitmap;
    }

    /**
     * Switches edit mode off on the previous sticker before switching it on for the new one.
     */
    private void setCurrentEdit(vfly_StickerViews stickerViews) {
        if (sCurrentView != null) {
            sCurrentView.setInEdit(false);

        }
        sCurrentView = stickerViews;
        stickerViews.setInEdit(true);
    }

    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK)
            return;

        // The early return above means only RESULT_OK results get here.
        switch (reqCode) {
            case RESULT_FROM_CAMERA:
                // The temp file is chosen with the same storage check as in onCreate, so the
                // decoder reads the location the camera wrote to.
                String str = Environment.getExternalStorageState();
                if (str.equals(Environment.MEDIA_MOUNTED)) {
                    mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                } else {
                    mFileTemp = new File(getFilesDir(), "temp.jpg");
                }
                // The photo is decoded to about screen size, turned to match its stored
                // orientation, then copied into a mutable ARGB_8888 bitmap before becoming a
                // sticker.
                bmp = vfly_BitmapCompression.decodeFile(mFileTemp, screenHeight, screenWidth);
                bmp = vfly_BitmapCompression.adjustImageOrientation(mFileTemp, bmp);
                bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                InitSticker(bmp);
                break;

            case RESULT_FROM_GALLERY:
                // A gallery result without data is skipped, so no sticker is added.
                if (resultCode == Activity.RESULT_OK && data.getData() != null) {
                    selectedUri = data.getData();
                    Bitmap bitmap;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedUri);
                        // Gallery pictures are fitted into a square of half the screen width; on a
                        // 1080 pixel screen that is a 540 by 540 box.
                        bmp = bitmapResize1(bitmap, screenWidth / 2, screenWidth / 2).copy(Bitmap.Config.ARGB_8888, true);
                        InitSticker(bmp);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case RESULT_FROM_STICKER:
                // The chosen sticker is read from the static bitmap on vfly_StickerGrid rather
                // than from the result intent.
                InitSticker(vfly_StickerGrid.bitmap);
                break;
         case FROM_TEXT:
                // Any selection is cleared before a new text is added, and an empty string adds
                // nothing.
                if (selectview != null)
                    selectview.HideBorderView();
                selectview = null;
                stick_text = vfly_Utils.add_text;
                if (!stick_text.matches("")) {
                    add_text();
                }
                break;

            case FROM_EDIT_TEXT:
                // Edited text, colour and typeface from vfly_Utils are applied to the selected
                // text view only; with nothing selected the result is dropped.
                stick_text = vfly_Utils.add_text;
                if (selectview != null) {
                    selectview.SetTextString(stick_text);
                    selectview.SetTextColor(vfly_Utils.text_color);
                    selectview.SetTextTypeFace(vfly_Utils.type_face);
                    selectview.getTextString().equals("");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Scales a bitmap to fit inside totalwidth by totalheight while keeping its aspect ratio, with
     * integer division throughout.
     */
    public Bitmap bitmapResize1(Bitmap b, int totalwidth, int totalheight) {
        Bitmap realImage = b;
        int newWidth = totalwidth;
        int newHeight = totalheight;


        // To maintain aspect ratio

        int width = realImage.getWidth();
        int height = realImage.getHeight();

        //portrait
        if (width < height) {
            // Portrait 1000 by 2000 into a 540 by 540 box: calWidth is 1000*540/2000 = 270, which
            // fits, so the result is 270 by 540.
            int calWidth = (width * newHeight) / height;
            // Only a box narrower than the fitted width lands here; then the height is cut so the
            // width equals the box width.
            if (calWidth > newWidth) {
                newHeight = (newHeight * newWidth) / calWidth;
            } else {
                newWidth = calWidth;
            }

        }
        //landscape
        else {
            // Landscape 3000 by 2000 into 540 by 540: calHeight is 2000*540/3000 = 360, which
            // fits, so the result is 540 by 360; square pictures also take this branch.
            int calHeight = (height * newWidth) / width;
            if (calHeight > newHeight) {
                newWidth = (newWidth * newHeight) / calHeight;
            } else {
                newHeight = calHeight;
            }
        }

        Bitmap bitmap = Bitmap.createScaledBitmap(realImage, newWidth, newHeight,
                true);

        return bitmap;
    }

    /**
     * Builds a text view from stick_text with the typeface and colour currently held in vfly_Utils
     * and adds it both to the text layer and to dList; the layer must already exist from the
     * pre-draw setup.
     */
    public void add_text() {
        vfly_DragTextView dragTextView = new vfly_DragTextView(this, stick_text);
        dragTextView.intializeview(R.drawable.icon_resize, R.drawable.icon_delete, R.drawable.icon_top_enable, R.drawable.border_textview, dpToPx(24));
        dragTextView.SetTextTypeFace(vfly_Utils.type_face);
        dragTextView.SetTextColor(vfly_Utils.text_color);
        flTextManager.addView(dragTextView);
        dList.add(dragTextView);
    }

    /**
     * Rounds dp times density; 24 dp at density 2.75 gives 66 pixels.
     */
    public int dpToPx(int dp) {
        float density = getApplicationContext().getResources()
                .getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public void addTextManagerView(int width, int height) {
        // The text layer is a FrameLayout of the given size stacked on top of fl_cover's existing
        // children.
        flTextManager = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width,
                height);
        flTextManager.setLayoutParams(layoutParams);
        fl_cover.addView(flTextManager);
    }

    /**
     * Clears the text layer and rebuilds one text view per saved entry, restoring its text,
     * colour, layout params and rotation, with its border hidden and no selection left behind.
     */
    public void setTextPreviewInfo() {
        if (flTextManager != null) {
            flTextManager.removeAllViews();
            if (iEditInfo.textarr != null) {
                int size = iEditInfo.textarr.size();
                for (int k = 0; k < size; k++) {
                    selectview = null;
                    vfly_DragTextView dragTextView = new vfly_DragTextView(this, "Some \nText Here...");
                    dragTextView.intializeview(R.drawable.icon_resize, R.drawable.icon_delete, R.drawable.border_textview, R.drawable.icon_top_enable, dpToPx(24));
                    dragTextView.SetTextString(iEditInfo.textarr.get(k).usertext);
                    dragTextView.SetTextColor(iEditInfo.textarr.get(k).usercolor);
                    iEditInfo.textarr.get(k).userfont.equals("");
                    dragTextView.setLayoutParmasExistView(
                            iEditInfo.textarr.get(k).params,
                            iEditInfo.textarr.get(k).paramsRotation);
                    flTextManager.addView(dragTextView);
                    selectview = null;
                    dragTextView.HideBorderView();

                }

            }
        }

    }

    /**
     * The text view that edits, deletes and size checks act on; set when a view is added or
     * tapped, cleared on save, on delete and before adding new text.
     */
    vfly_DragTextView selectview = null;

    @Override
    public void onAddViewListener(final vfly_DragTextView newAddedTextView) {
        selectview = newAddedTextView;
    }

    @Override
    public void onSingleTapOnTextView() {
    }

    @Override
    public void onTextTopTapListener() {
    }

    @Override
    public void onTapListener(View view) {
        // The tapped view sits two levels inside its text view, so the grandparent is cast to
        // vfly_DragTextView.
        vfly_DragTextView parent_parent = (vfly_DragTextView) view.getParent().getParent();

        // Only a tap on a different text view changes anything: its border is shown and every
        // other child of the layer has its border hidden, leaving one bordered view.
        if (parent_parent != selectview) {
            selectview = parent_parent;
            int resource = R.drawable.border_textview;
            selectview.ShowBorderView(resource);

            Runnable r = new Runnable() {
                public void run() {

                    int count = flTextManager.getChildCount();
                    for (int k = 0; k < count; k++) {
                        vfly_DragTextView textView = (vfly_DragTextView) flTextManager.getChildAt(k);
                        if (textView != selectview)
                            textView.HideBorderView();
                    }
                }
            };

            // The runnable is run directly, so the borders are updated before this method returns.
            r.run();

        }

    }

    @Override
    public void onDoubleTapOnTextView() {
        // The current text is handed to the editor through vfly_Utils, and the reply comes back
        // under FROM_EDIT_TEXT.
        vfly_Utils.textFrom = stick_text;
        Intent intent_edit_text = new Intent(this, vfly_TextEdit.class);
        startActivityForResult(intent_edit_text, FROM_EDIT_TEXT);

    }

    @Override
    public void onTextDeleteTapListener() {

        // Removes the selected view from the layer and clears the selection.
        if (selectview != null) {
            flTextManager.removeView(selectview);
            selectview = null;
        }

    }

    @Override
    public void onLayoutParamsTvModified(FrameLayout.LayoutParams vto) {

        // Forwards changed layout params to the selected text view.
        if (selectview != null)
            selectview.setLayoutParmasExistView(vto);
    }

    @Override
    public boolean onSizeLessExceed(boolean isExceed) {
        // Reports true while the selected text is smaller than 24, whatever isExceed holds.
        return selectview.getTextSize() < 24;
    }

    /**
     * Captures the canvas into selectedImage for sharing, without writing anything itself.
     */
    private boolean forsaveImage() {

        file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");


        try {

            selectedImage = getFrameBitmap();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void save_and_share() {

        // Handles and text borders are hidden before capture, as in saveClick.
        if (sCurrentView != null) {
            sCurrentView.setInEdit(false);
        }
        for (vfly_DragTextView drag : dList) {
            if (selectview != null)
                selectview.HideBorderView();
            selectview = null;
        }

        forsaveImage();

        new AsyncTask<Void, Void, Boolean>() {
            @SuppressLint("SimpleDateFormat")
            @Override
            protected Boolean doInBackground(Void... params) {

                // The capture always goes to temp.jpg at the external storage root, replacing the
                // previous one.
                try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg"))) {
                    selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                        Uri contentUri = Uri.fromFile(f);
                        path = Environment.getExternalStorageDirectory() + "/temp.jpg";
                        intent.setData(contentUri);
                        sendBroadcast(intent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"))));
                    }
                } catch (IOException e) {
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {

                // A false result shows nothing to the user.
                if (result) {
                    Intent share = new Intent(Intent.ACTION_SEND);

                    // The file is shared through a FileProvider content URI; getUriForFile needs
                    // the authority to match a provider declared for the app.
                    Uri imageUri = FileProvider.getUriForFile(vfly_NameArtEdit.this,
                            "app.ralvodor.smokeeffect.provider",
                            new File(path));
                    share.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    share.putExtra(Intent.EXTRA_TEXT, "Get " + getString(R.string.app_name) + " aplication from here http://play.google.com/store/apps/details?id=" + getPackageName());

                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                    startActivity(Intent.createChooser(share, "Share image"));

                    super.onPostExecute(result);
                }
            }

        }.execute();

    }


    private StartAppAd startAppAd = new StartAppAd(this);


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                // Toggles the panel holding the rotation buttons.
                if (ln_edit.getVisibility() == View.VISIBLE) {
                    ln_edit.setVisibility(View.GONE);
                } else {
                    ln_edit.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img_back:
                onBackPressed();
                break;


            case R.id.left:
                // Rotation buttons turn the whole ImageView by 90 or 10 degrees, separately from
                // the matrix used by the gestures; left then right1 from 0 leaves it at -80.
                img.setRotation(img.getRotation() - 90);

                break;

            case R.id.left1:
                img.setRotation(img.getRotation() - 10);
                break;

            case R.id.photo:
                Intent photoPickerIntent = new Intent();
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), RESULT_FROM_GALLERY);

                break;

            case R.id.ratio:
                RelativeLayout.LayoutParams layoutParams_ratio_rl_edit = null;
                // First press makes the editor fill the space between the toolbar and the ratio
                // bar with 45 pixel side margins; the next press restores the screen_width square.
                if (check) {
                    layoutParams_ratio_rl_edit = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    layoutParams_ratio_rl_edit.addRule(RelativeLayout.BELOW, R.id.toolbar);
                    layoutParams_ratio_rl_edit.addRule(RelativeLayout.ABOVE, R.id.layout_ratio);
                    layoutParams_ratio_rl_edit.setMargins(45, 0, 45, 0);
                    editor_lay.setLayoutParams(layoutParams_ratio_rl_edit);
                    rl_edit.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    check = false;

                } else {
                    RelativeLayout.LayoutParams layoutParams_editor_lay = new RelativeLayout.LayoutParams(
                            screen_width, screen_width);
                    layoutParams_editor_lay.addRule(RelativeLayout.BELOW, R.id.toolbar);
                    layoutParams_editor_lay.addRule(RelativeLayout.ABOVE, R.id.layout_ratio);
                    editor_lay.setLayoutParams(layoutParams_editor_lay);
                    rl_edit.setLayoutParams(new RelativeLayout.LayoutParams(screen_width, screen_width));
                    check = true;
                }

                break;
            case R.id.right:
                img.setRotation(img.getRotation() + 90);
                break;

            case R.id.right1:
                img.setRotation(img.getRotation() + 10);
                break;

            case R.id.save:
                // The ad shows when the placement is ready; the save runs either way.
                if (UnityAds.isReady(placementId)){
                    UnityAds.show(this, placementId);
                }
                saveClick();

                break;

            case R.id.sticker:
                Intent intentSticker = new Intent(vfly_NameArtEdit.this,
                        vfly_StickerGrid.class);
                // The sticker grid is told which folder to list; its choice comes back under
                // RESULT_FROM_STICKER.
                intentSticker.putExtra("folderName", "Stickers");
                startActivityForResult(intentSticker, RESULT_FROM_STICKER);
                break;

            case R.id.text:
                Intent intent_text = new Intent(this,
                        vfly_TextEdit.class);
                // A new text comes back under FROM_TEXT and is read from vfly_Utils.add_text.
                startActivityForResult(intent_text, FROM_TEXT);
                break;

        }
    }


    /**
     * Every callback is empty, so the save in onClick never waits for the ad to finish.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        // Implement the IUnityAdsListener interface methods:
        public void onUnityAdsReady(String placementId) {
        }

        public void onUnityAdsStart(String placementId) {

        }

        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

        }

        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        }
    }


    // Unity Ads
    private String unityGameID = "YOUR_UNITY_GAME_ID";

    /**
     * Passed as the test flag to UnityAds.initialize.
     */
    private Boolean testMode = true;
    /**
     * Placement checked with isReady and shown when the save button is pressed.
     */
    private String placementId = "intrestial";


}
