/*
 * Builds a square image from a background, stickers and movable text, then saves it as a JPEG and
 * hands it to a share screen. The background comes from bundled asset thumbnails, a picked gallery
 * photo that can be panned, zoomed and rotated, or a picked color. Stickers come from a sticker
 * grid, a camera file or the gallery and go into sticker_frame. Text views go into a layer that is
 * created over fl_cover only after its first layout. Child screens return their data through
 * static fields such as vfly_StickerGrid.bitmap, vfly_Utils.add_text, text_color and type_face,
 * and onActivityResult reads them. Saving captures rl_edit into the static selectedImage and
 * writes the file on a background task.
 */
package app.sydalix.nameart;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.sydalix.custom.vfly_StickerViews;
import app.sydalix.stickertextview.vfly_DragTextView;
import app.sydalix.stickertextview.vfly_IEditImageInfo;
import app.sydalix.stickertextview.vfly_TextManagerListener;
import app.ralvodor.R;
import app.ralvodor.vfly_BitmapCompression;
import app.ralvodor.vfly_Share_Activity;
import app.ralvodor.vfly_Utils;

import com.madrapps.pikolo.HSLColorPicker;
import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;
import com.onegravity.colorpicker.ColorPickerDialog;
import com.onegravity.colorpicker.ColorPickerListener;
import com.onegravity.colorpicker.SetColorPickerListenerEvent;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Serves as the click handler for the toolbar buttons and as the touch handler for the gallery
 * background image. It also receives the vfly_TextManagerListener callbacks from the drag text
 * views, which keep selectview pointing at the text that is being edited.
 */
public class vfly_NameArt extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, vfly_TextManagerListener {

    /**
     * Gets one entry for each text that add_text creates. The save paths only loop over it. Views
     * rebuilt by setTextPreviewInfo are not added here.
     */
    ArrayList<vfly_DragTextView> dList = new ArrayList<>();
    /**
     * Each request code is passed to startActivityForResult and matched again in onActivityResult.
     * The values must stay distinct so that each result reaches exactly one branch.
     */
    public final int FROM_EDIT_TEXT = 555;
    public final int FROM_TEXT = 444;
    /**
     * Used by the background button. Its result replaces the background with the picked photo,
     * while RESULT_FROM_GALLERY turns the picked photo into a sticker.
     */
    private final int PICK_IMAGE_REQUEST = 1;
    private static String FOLDER_NAME = "";
    /**
     * Points to temp.jpg on external storage when it is mounted and in the app's files directory
     * otherwise. It is set in onCreate and set again in the camera result branch before that file
     * is decoded.
     */
    public static File mFileTemp;
    public final int RESULT_FROM_CAMERA = 222;
    public final int RESULT_FROM_EDIT_TEXT = 666;
    private final int RESULT_FROM_GALLERY = 333;
    public final int RESULT_FROM_STICKER = 111;
    /**
     * Gesture modes for onTouch. DRAG follows one finger. ZOOM is entered only when two fingers
     * start more than 10 px apart.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Both stay 0 until the pre-draw listener in onCreate reads the size of fl_cover.
     */
    int drawScreenWidth;
    int drawScreenHeight;
    /**
     * Hold asset file names. A thumbnail's tag is its position in previewlist, and the same
     * position is looked up in backgroundlist. The pairing therefore depends on both folders
     * listing their files in matching positions.
     */
    List<Object> previewlist;
    List<Object> backgroundlist;
    private final String TAG = vfly_NameArt.class.getSimpleName();
    AbsoluteLayout absolute;
    ArrayList<LinearLayout> ll_sticker = new ArrayList<>();

    ImageView bg,camera,photo,sticker,text1;

    ImageView color;
    Bitmap bit1;
    File file;
    ImageView img;
    String text, path;
    DisplayMetrics metrics;
    ProgressDialog loading = null;
    Drawable d1, d2;
    private Bitmap bmap;
    int isact = 0;
    /**
     * Built with the activity as its context when the field is initialized. The Done button calls
     * showAd on it.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * testMode is passed to UnityAds.initialize. placementId is the placement checked with isReady
     * and then shown on Done.
     */
    private Boolean testMode = true;
    private String unityGameID = "YOUR_UNITY_GAME_ID", placementId = "intrestial";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vfly_name_art);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The screen size has to be read before findviewByID, because that method computes every
        // view size from screenwidth and screenheight. If the order were swapped, all those sizes
        // would be 0.
        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        UnityAdsListener listener=new UnityAdsListener();
        UnityAds.initialize(this,unityGameID,listener, testMode);
        layout_bg=(RelativeLayout)findViewById(R.id.layout_bg);

        //====================Main bg=====================
        RelativeLayout.LayoutParams paramsmain = (RelativeLayout.LayoutParams) layout_bg.getLayoutParams();
        // The bottom bar takes the full screen width and 250/1920 of the height, using integer
        // math. On a 2400 px tall screen the height is 250*2400/1920 = 312.5, which truncates to
        // 312.
        paramsmain.width = screenwidth * 1080 / 1080;
        paramsmain.height = screenheight * 250 / 1920;
        paramsmain.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout_bg.setLayoutParams(paramsmain);
        //=========================================
        sViews = new ArrayList<View>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        } else {
            mFileTemp = new File(getFilesDir(), "temp.jpg");
        }

        applicationName=getResources().getString(R.string.app_name);

        FOLDER_NAME= ""+applicationName;
        // The gallery folder is the app name followed by the nameart string, under external
        // storage. saveImage uses it only when the folder already exists.
        mGalleryFolder = new File(Environment.getExternalStorageDirectory(), applicationName + "/" + getString(R.string.nameart));

        //====== find view by id =========================
        findviewByID();

        String[] thumblist = null, bglist = null;

        // The listings are nested, so the background folder is listed only after the thumbnail
        // listing succeeds. When a listing fails, its array stays null.
        try {

            thumblist = getAssets().list("small_thumb");

            try {

                bglist = getAssets().list("Background");

            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        previewlist = Arrays.asList(thumblist);
        backgroundlist = Arrays.asList(bglist);
        // From API 11 on, executeOnExecutor runs the task on the thread pool rather than the
        // serial executor. The null argument is the varargs parameter list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new addpreviewThumbToHs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
        } else {
            new addpreviewThumbToHs().execute();
        }

        // fl_cover has no size until it is laid out, so the text layer is built in a pre-draw
        // callback. Removing the listener first means the layer and the restored texts are created
        // once, not on every frame. Returning true lets this draw go ahead.
        fl_cover.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // Ensure you call it only once :
                fl_cover.getViewTreeObserver().removeOnPreDrawListener(this);

                //Get Layout Width and Height
                drawScreenWidth = fl_cover.getWidth();
                drawScreenHeight = fl_cover.getHeight();
                absolute = new AbsoluteLayout(getApplicationContext());
                LinearLayout linearLayout1 = new LinearLayout(getApplicationContext());
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(screenwidth,
                        screenwidth);
                linearLayout1.setLayoutParams(param);
                linearLayout1.setGravity(Gravity.CENTER);
                linearLayout1.setX(0);
                linearLayout1.setY(0);

                //============================= Add Text Layout=========================================
                addTextManagerView(drawScreenWidth, drawScreenHeight);
                setTextPreviewInfo();
                return true;
            }

        });

        try {

            // The starting background is asset index 1, because index 0 is the thumbnail that
            // clears the asset background and shows the gallery image instead. It is scaled to a
            // screenwidth square to match rl_edit. The img content is cleared so that the
            // background drawable can be seen.
            bit1 = getBitmapFromAsset("Background", (String) backgroundlist.get(1));
            bit1 = Bitmap.createScaledBitmap(bit1, screenwidth, screenwidth, false);
            d1 = new BitmapDrawable(getResources(), bit1);
            img.setImageDrawable(null);
            rl_edit.setBackgroundDrawable(d1);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Looks up the views, sends their clicks to onClick and sizes them from the screen metrics. It
     * must run after screenwidth and screenheight are set.
     */
    public void findviewByID() {
        preview_layout = (LinearLayout) findViewById(R.id.preview_layout);

        editor_lay = (RelativeLayout) findViewById(R.id.editor_lay);
        rl_edit = (RelativeLayout) findViewById(R.id.rl_edit);
        sticker_frame = (FrameLayout) findViewById(R.id.sticker_frame);
        fl_cover = (FrameLayout) findViewById(R.id.fl_cover);
        imageView = (ImageView) findViewById(R.id.imageView);
        img = (ImageView) findViewById(R.id.img);
        photo=(ImageView)findViewById(R.id.photo);
        photo.setOnClickListener(this);
        img_done = (ImageView) findViewById(R.id.img_done);
        img_done.setOnClickListener(this);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        color=(ImageView)findViewById(R.id.color);
        color.setOnClickListener(this);

        sticker=(ImageView)findViewById(R.id.sticker);
        sticker.setOnClickListener(this);

        bg=(ImageView)findViewById(R.id.bg);
        bg.setOnClickListener(this);

        text1=(ImageView)findViewById(R.id.text);
        text1.setOnClickListener(this);

        // ====================Editor layout=====================
        RelativeLayout.LayoutParams paramsMain = new RelativeLayout.LayoutParams(screenwidth, screenwidth);
        paramsMain.addRule(RelativeLayout.BELOW, R.id.toolbar);
        paramsMain.addRule(RelativeLayout.ABOVE, R.id.layout_bg);
        editor_lay.setLayoutParams(paramsMain);
        //=========================================


        //===============main bg===========================
        RelativeLayout.LayoutParams param44 = (RelativeLayout.LayoutParams) rl_edit.getLayoutParams();
        // rl_edit is the square that getFrameBitmap captures, so its side length is the pixel size
        // of the saved image.
        param44.width = param44.height = screenwidth;
        param44.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_edit.setLayoutParams(param44);

        //===========================================

        LinearLayout.LayoutParams backparams = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        // Back and Done share one LayoutParams object. On a 720x1280 screen both are 88*720/1080 =
        // 58 px wide and 88*1280/1920 = 58 px high.
        backparams.width = screenwidth * 88 / 1080;
        backparams.height = screenheight * 88 / 1920;
        backparams.gravity = Gravity.CENTER;
        img_back.setLayoutParams(backparams);
        img_done.setLayoutParams(backparams);
        //===========================================

        LinearLayout.LayoutParams common = (LinearLayout.LayoutParams) sticker.getLayoutParams();
        // All five tool buttons share one params instance. On a 1080x1920 screen each is 200 px
        // wide and 180 px high.
        common.width = screenwidth * 200 / 1080;
        common.height = screenheight * 180 / 1920;
        common.gravity = Gravity.CENTER;
        sticker.setLayoutParams(common);
        color.setLayoutParams(common);
        photo.setLayoutParams(common);
        text1.setLayoutParams(common);
        bg.setLayoutParams(common);
        //===========================================
        rl_edit.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (sCurrentView != null) {
                    sCurrentView.setInEdit(false);
                }

                return false;
            }
        });

    }

    int screenwidth,screenheight;
    LinearLayout preview_layout;
    RelativeLayout editor_lay, rl_edit,layout_bg;
    FrameLayout sticker_frame;
    FrameLayout fl_cover;

    ImageView imageView,img_back,img_done;
    @Override
    public void onClick(View view) {
        // Sends each toolbar button to its action. Most actions start a child screen, and
        // onActivityResult handles what that screen returns.
        switch (view.getId()) {
            case R.id.sticker:
                Intent intent = new Intent(vfly_NameArt.this, vfly_StickerGrid.class);
                intent.putExtra("folderName", "Stickers");
                startActivityForResult(intent, RESULT_FROM_STICKER);
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_done:
                // The ad shows when the placement reports ready; the save runs and the second ad
                // is requested in both cases.
                isact = 0;
                if (UnityAds.isReady(placementId)) {
                    UnityAds.show(this, placementId);
                }
                saveClick();

                startAppAd.showAd();
                break;
            case R.id.color:
                showColorPickerDialogDemo();
                break;
            case R.id.bg:
                // The picked image comes back under PICK_IMAGE_REQUEST. It then becomes the
                // background and can be moved by touch.
                Intent intent2 = new Intent();
                intent2.setType("image/*");
                intent2.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent2, "Select Picture"), PICK_IMAGE_REQUEST);
                break;
            case R.id.photo:
                Intent intent3 = new Intent();
                intent3.setType("image/*");
                intent3.setAction(Intent.ACTION_GET_CONTENT);
                // Under RESULT_FROM_GALLERY the picked image is shrunk to fit half the screen
                // width and added as a sticker.
                startActivityForResult(Intent.createChooser(intent3, "Select Picture"), RESULT_FROM_GALLERY);

                break;
            case R.id.text:
                // Opens the text editor for new text. The typed string comes back through
                // vfly_Utils.add_text in the FROM_TEXT branch.
                intent = new Intent(vfly_NameArt.this, vfly_TextEdit.class);
                startActivityForResult(intent, FROM_TEXT);
                break;

        }
    }

    //===========================Color Picker=================================
    public int mDialogId = -1;
    /**
     * The color handed to the dialog. Each change is stored here, so the next time the dialog
     * opens it starts on the last chosen color.
     */
    public int mBackgroundColor = 0x88000088;

    /**
     * The listener is registered under the dialog id returned by show, so it must be set after
     * show returns. Each color change tints imageView's background and sets rl_edit's background
     * color, which replaces any background drawable there.
     */
    private void showColorPickerDialogDemo() {
        mDialogId = new ColorPickerDialog(this,mBackgroundColor,true).show();

        SetColorPickerListenerEvent.setListener(mDialogId, new ColorPickerListener() {
            @Override
            public void onDialogClosing() {
                mDialogId = -1;
            }
            @Override
            public void onColorChanged(int color) {

                mBackgroundColor = color;
                imageView.getBackground().setColorFilter(mBackgroundColor, PorterDuff.Mode.MULTIPLY);
                rl_edit.setBackgroundColor(mBackgroundColor);
            }
        });
    }
    /**
     * Captures the canvas into selectedImage on the UI thread, writes it to temp.jpg in the
     * background and then opens the system share chooser. The capture has to happen before the
     * task starts, because doInBackground only compresses the bitmap that is already stored.
     */
    public void save_and_share() {
        if (sCurrentView != null) {
            sCurrentView.setInEdit(false);
        }
        // Hide the selection border before capturing the image

        for (vfly_DragTextView dragTextView : dList) {
            if (selectview != null) {
                selectview.HideBorderView();
            }
            selectview = null;
        }
        forsaveImage();
        AsyncTask<Void, Void, Boolean> async = new AsyncTask<Void, Void, Boolean>() {

            @Override
            public Boolean doInBackground(Void... params) {

                // Try-with-resources closes the stream after the JPEG is written at quality 100,
                // before the media scan broadcast announces the file.
                try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg"))) {
                    selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"));
                        path = Environment.getExternalStorageDirectory() + "/temp.jpg";
                        mediaScannerIntent.setData(contentUri);
                        sendBroadcast(mediaScannerIntent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg"))));
                    }
                    return true;

                } catch (IOException e) {
                    // A failure to open or close the file is turned into false. In that case no
                    // share sheet opens.
                    return false;
                }

            }

            @Override
            public void onPostExecute(Boolean result) {
                if (result) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    Uri screenshotUri = FileProvider.getUriForFile(
                            vfly_NameArt.this,
                            "app.ralvodor.smokeeffect.provider",
                            new File(path));
                    sharingIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                            getString(R.string.app_name));
                    sharingIntent
                            .putExtra(
                                    Intent.EXTRA_TEXT,
                                    "Get "
                                            + getString(R.string.app_name)
                                            + " aplication from here http://play.google.com/store/apps/details?id="
                                            + getPackageName());
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    startActivity(Intent.createChooser(sharingIntent,
                            "Share image"));
                    super.onPostExecute(result);
                }
            }
        };
        async.execute();
    }
    /**
     * A counter shared by the UI runnables that the thumbnail task posts. Each runnable uses the
     * current value as its asset index and tag, then adds one. Because the runnables run in order
     * on the main thread, the tags come out as 0, 1, 2 and so on.
     */
    int pos2 = 0;
    //++++++++++++++++++ Variables For Background Images ++++++++

    private ImageView view;
    /**
     * matrix is the image transform that is applied now. savedMatrix is the transform at the start
     * of a gesture, and each move rebuilds matrix from it. That way movement is measured from the
     * gesture's start and does not add up from event to event.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private int mode = NONE;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1f;
    private float startAngle = 0f;
    private float newRot = 0f;
    private float[] lastEvent = null;

    //========================================================================
    private class addpreviewThumbToHs extends AsyncTask<Void, Void, Bitmap> {

        private ProgressDialog pd = new ProgressDialog(vfly_NameArt.this);

        /**
         * Shows a non-cancelable progress dialog as soon as the task is constructed, which is in
         * onCreate on the UI thread. It stays up until onPostExecute.
         */
        public addpreviewThumbToHs() {
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        public void onPreExecute() {
            // Clears cells from an earlier run so that thumbnails are not added twice.
            preview_layout.removeAllViewsInLayout();
            preview_layout.refreshDrawableState();
            ll_sticker.clear();
        }

        @Override
        public Bitmap doInBackground(Void... params) {

            // Resets the shared index so the first posted runnable loads thumbnail 0.
            pos2 = 0;
            for (int i = 0; i < previewlist.size(); i++) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        FrameLayout.LayoutParams framparamslp;
                        LinearLayout linear = new LinearLayout(getApplicationContext());
                        ImageView img = new ImageView(getApplicationContext());
                        linear.setBackgroundResource(R.drawable.unselected);
                        // Each cell is 180/1080 of the screen width by 180/1920 of the height,
                        // with 10 px margins. On a 1080x2340 screen that is 180 by 219 px.
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels) * 180 / 1080, (getResources().getDisplayMetrics().heightPixels) * 180 / 1920);
                        param.gravity = Gravity.CENTER;
                        param.setMargins(10, 10, 10, 10);
                        linear.setLayoutParams(param);
                        framparamslp = new FrameLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels) * 180 / 1080, (getResources().getDisplayMetrics().heightPixels) * 180 / 1920);
                        framparamslp.gravity = Gravity.CENTER;
                        img.setLayoutParams(framparamslp);
                        img.setScaleType(ImageView.ScaleType.FIT_XY);

                        try {
                            // pos2 advances only after this call returns normally, so a cell's tag
                            // is the asset index it loaded.
                            Bitmap bitmap = getBitmapFromAsset("small_thumb", (String) previewlist.get(pos2));
                            img.setImageBitmap(bitmap);
                            img.setTag(pos2);
                            pos2++;
                            linear.addView(img);
                            img.setOnClickListener(ThumbPreviewClick);
                            preview_layout.addView(linear);
                            ll_sticker.add(linear);

                        } catch (final IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            pd.dismiss();
        }

    }


    /**
     * The tag is the thumbnail's index. Index 0 removes the asset background and shows d2, the
     * gallery-picked image, which is null if none was picked. Any other index loads the Background
     * asset at the same position and scales it to a screenwidth square.
     */
    View.OnClickListener ThumbPreviewClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            if (pos == 0) {
                rl_edit.setBackgroundDrawable(null);
                img.setImageDrawable(d2);

            } else {
                try {
                    bit1 = getBitmapFromAsset("Background", (String) backgroundlist.get(pos));
                    bit1 = Bitmap.createScaledBitmap(bit1, screenwidth, screenwidth, false);
                    d1 = new BitmapDrawable(getResources(), bit1);
                    img.setImageDrawable(null);
                    rl_edit.setBackgroundDrawable(d1);


                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }
    };
    //====================================================
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view = (ImageView) v;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers closer than 10 px would give a tiny starting distance and a huge scale
                // ratio, so zoom mode is entered only above 10 px.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                // Stores the two pointer positions and the starting angle. Rotation is measured
                // against this angle for the rest of the gesture.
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
                    matrix.set(savedMatrix);
                    // The offset is always measured from the first touch. For example, moving from
                    // (100,100) to (130,90) translates the image by (30,-10) from savedMatrix.
                    float dx = event.getX() - start.x;
                    float dy = event.getY() - start.y;
                    matrix.postTranslate(dx, dy);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // The scale is the current finger spread divided by the spread at the
                        // start. Fingers going from 100 px to 150 px apart give 1.5.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                    // && binds tighter than ||, so this is true with two pointers after a
                    // pointer-down, or with any three pointers at all.
                    if (lastEvent != null && event.getPointerCount() == 2 || event.getPointerCount() == 3) {
                        newRot = rotation(event);
                        float r = newRot - startAngle;
                        float[] values = new float[9];
                        matrix.getValues(values);
                        float tx = values[2];
                        float ty = values[5];
                        float sx = values[0];
                        // The pivot is the translated top-left corner plus half the view size
                        // times the x scale, and the x scale is used for both axes. With a width
                        // of 400, sx of 1.5 and tx of 20, the pivot x is 20 + 200*1.5 = 320.
                        float xc = (view.getWidth() / 2) * sx;
                        float yc = (view.getHeight() / 2) * sx;
                        matrix.postRotate(r, tx + xc, ty + yc);
                    }
                }
                break;
        }
        view.setImageMatrix(matrix);

        bmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(bmap));
        return true;
    }

    /**
     * The straight-line distance between the first two pointers. Pointers at (0,0) and (30,40)
     * give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointers into point. This is the center used for
     * scaling.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * The angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0. A
     * difference of (10,10) gives 45.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    String stick_text;

    private ImageView fin;

    /**
     * Creates a movable text holding stick_text, in the typeface and color that the text editor
     * left in vfly_Utils. flTextManager must already exist, which means the pre-draw callback in
     * onCreate has to have run.
     */
    public void add_text() {
        vfly_DragTextView textViewobj = new vfly_DragTextView(vfly_NameArt.this, stick_text);
        textViewobj.intializeview(R.drawable.icon_resize, R.drawable.icon_delete, R.drawable.icon_top_enable, R.drawable.border_textview, dpToPx(24));
        textViewobj.SetTextTypeFace(vfly_Utils.type_face);
        textViewobj.SetTextColor(vfly_Utils.text_color);
        flTextManager.addView(textViewobj);
        dList.add(textViewobj);

    }

    vfly_DragTextView selectview;

    //===================================
    public int dpToPx(int dp) {
        float density = getApplicationContext().getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    FrameLayout flTextManager;

    /**
     * Creates the layer that holds the text views and adds it as the last child of fl_cover, so it
     * is drawn above the other children there.
     */
    public void addTextManagerView(int rlWidth, int rlHeight) {
        flTextManager = new FrameLayout(vfly_NameArt.this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rlWidth, rlHeight);
        flTextManager.setLayoutParams(layoutParams);

        fl_cover.addView(flTextManager);

    }


    /**
     * Clears the text layer and rebuilds one text view for each entry in iEditInfo.textarr. Each
     * rebuilt view gets the saved string, color, layout params and rotation, and its border is
     * hidden. Nothing happens until flTextManager exists.
     */
    public void setTextPreviewInfo() {
        if (flTextManager != null) {
            flTextManager.removeAllViews();
            if (iEditInfo.textarr != null) {
                int totalView = iEditInfo.textarr.size();
                for (int i = 0; i < totalView; i++) {
                    selectview = null ;
                        vfly_DragTextView textViewobj = new vfly_DragTextView(vfly_NameArt.this, "Some \nText Here...");
                        textViewobj.intializeview(R.drawable.icon_resize, R.drawable.icon_delete, R.drawable.border_textview, R.drawable.icon_top_enable, dpToPx(24));
                        textViewobj.SetTextString(iEditInfo.textarr.get(i).usertext);
                        textViewobj.SetTextColor(iEditInfo.textarr.get(i).usercolor);
                        iEditInfo.textarr.get(i).userfont.equals("");
                        textViewobj.setLayoutParmasExistView(iEditInfo.textarr.get(i).params, iEditInfo.textarr.get(i).paramsRotation);
                        this.flTextManager.addView(textViewobj);
                    selectview = null;
                    textViewobj.HideBorderView();
                    }
                }
            }

    }
    @Override
    public void onAddViewListener(vfly_DragTextView dragTextView) {
        // The view that was just added becomes the selection, so later callbacks act on it.
        selectview = dragTextView;
    }

    @Override
    public void onTapListener(View view) {
        // The view that was tapped sits two levels inside its vfly_DragTextView. Tapping a new
        // text gives it the border and hides the border on every other child of the layer, so only
        // one border shows at a time. The cast assumes that every child of flTextManager is a
        // vfly_DragTextView.
        final vfly_DragTextView rootView = (vfly_DragTextView) view.getParent().getParent();
        if (rootView != selectview) {
            selectview = rootView;
            selectview.ShowBorderView(R.drawable.border_textview);
            Runnable outRunnable = new Runnable() {
                @Override
                public void run() {
                    int total = flTextManager.getChildCount();
                    for (int i = 0; i < total; i++) {
                        vfly_DragTextView s = (vfly_DragTextView) flTextManager
                                .getChildAt(i);
                        if (s != selectview) {
                            s.HideBorderView();
                        }
                    }
                }
            };
            outRunnable.run();
        }
    }

    @Override
    public void onSingleTapOnTextView() {
    }

    @Override
    public void onDoubleTapOnTextView() {
        // The editor is preloaded with stick_text. Its result comes back under FROM_EDIT_TEXT and
        // is applied to selectview.
        vfly_Utils.textFrom = stick_text;
        Intent in = new Intent(vfly_NameArt.this, vfly_TextEdit.class);
        startActivityForResult(in, FROM_EDIT_TEXT);
    }

    @Override
    public void onTextDeleteTapListener() {
        // Removes the selected text from the layer and clears the selection.
        if (selectview != null) {
            flTextManager.removeView(selectview);
            selectview = null;
        }
    }

    @Override
    public void onTextTopTapListener() {

    }

    @Override
    public void onLayoutParamsTvModified(FrameLayout.LayoutParams frameLayoutParams) {
        // Passes the changed layout params on to the selected text, if there is one.
        if (selectview != null) {
            selectview.setLayoutParmasExistView(frameLayoutParams);
        }
    }

    @Override
    public boolean onSizeLessExceed(boolean isIncrease) {
        // Returns true when the selected text is smaller than 24, whichever way isIncrease points.
        // selectview must be non-null when this is called.
        if (selectview.getTextSize() < 24) {

            return true;
        }
        return false;
    }

    /**
     * Passed to UnityAds.initialize. None of its callbacks changes the activity's state, so the
     * save flow never waits for an ad to finish.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }
    /**
     * Created here with no restore data. setTextPreviewInfo reads textarr from it.
     */
    vfly_IEditImageInfo iEditInfo = new vfly_IEditImageInfo();

    //======================================
    public static Bitmap selectedImage;

    /**
     * Gives file a timestamped name only when the gallery folder already exists, then captures the
     * canvas. It returns false when the capture throws. saveClick writes to a path it builds
     * itself.
     */
    private boolean saveImage() {
        if (mGalleryFolder != null) {
            if (mGalleryFolder.exists()) {
                long now = System.currentTimeMillis();
                file = new File(mGalleryFolder, "NameArt_" + now + ".jpg");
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


    /**
     * Points file at temp.jpg on external storage and captures the canvas, which save_and_share
     * then compresses into that same file.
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

    /**
     * Renders rl_edit and all its children through the drawing cache, filling empty areas with the
     * cache background color. The bitmap is taken from the cache before destroyDrawingCache
     * releases it.
     */
    public Bitmap getFrameBitmap() {
        rl_edit.postInvalidate();
        rl_edit.setDrawingCacheEnabled(true);
        rl_edit.setDrawingCacheBackgroundColor(0xFFfafafa);
        rl_edit.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(rl_edit.getDrawingCache());
        rl_edit.destroyDrawingCache();
        return bitmap;
    }

    private File mGalleryFolder;

    /**
     * Returns the app-name folder on external storage and creates it if it is missing. It falls
     * back to the storage root when there is no base directory or the folder cannot be made.
     */
    private File createFolders() {
        File baseDir = Environment.getExternalStorageDirectory();

        if (baseDir == null) {
            return Environment.getExternalStorageDirectory();
        }

        File aviaryFolder = new File(baseDir, applicationName);

        if (aviaryFolder.exists()) {
            return aviaryFolder;
        }
        if (aviaryFolder.mkdirs()) {
            return aviaryFolder;
        }

        return Environment.getExternalStorageDirectory();
    }
    String applicationName;

    /**
     * Takes the current sticker and text out of their selected state, then captures the canvas, so
     * handles and borders are hidden when the capture happens. The background task writes the file
     * and the main-thread step opens the share screen.
     */
    public void saveClick() {
        if (sCurrentView != null) {
            sCurrentView.setInEdit(false);
        }

        // Hide the selection border before capturing the image

        for (vfly_DragTextView dragTextView : dList) {
            if (selectview != null) {
                selectview.HideBorderView();
            }
            selectview = null;
        }
        saveImage();
        AsyncTask<Void, Void, Boolean> async = new AsyncTask<Void, Void, Boolean>() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public Boolean doInBackground(Void... params) {
                String format;
                SimpleDateFormat m_format;
                // Names the file from the current time down to the second. Two saves within the
                // same second produce the same name, and the second one overwrites the first.
                m_format = new SimpleDateFormat("yyyyMMdd_HH_mm_ss");
                format = m_format.format(new Date());
                // Create the output folder
                String str_dir = String.valueOf(Environment.getExternalStorageDirectory());
                String NewFolder = getResources().getString(R.string.app_name);
                String FOLDER_NAME1 = getString(R.string.nameart);

                // The same appName/nameart folder that onCreate stores in mGalleryFolder. It is
                // created here if it is missing.
                File dir = new File(str_dir + "/" + NewFolder + "/" + FOLDER_NAME1);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(new File(dir, "Image" + format + ".jpg"))) {
                    selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(new File(dir, "Image" + format + ".jpg"));
                        path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + getString(R.string.nameart) + "/" + "Image" + format + ".jpg";
                        mediaScannerIntent.setData(contentUri);
                        sendBroadcast(mediaScannerIntent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.fromFile(new File(dir, "Image" + format + ".jpg"))));
                    }
                    return true;

                } catch (IOException e) {
                    return false;

                }
            }

            @Override
            public void onPostExecute(Boolean result) {
                if (result) {
                    // On success the share screen gets the saved path and this activity finishes.
                    // On failure the user stays on the editor with a toast.
                    Intent in = new Intent(vfly_NameArt.this, vfly_Share_Activity.class);
                    in.putExtra("ImagePath", path);
                    Toast.makeText(getApplicationContext(), "Image Saved in " + getString(R.string.app_name) + "/" + getString(R.string.nameart) + " folder",
                            Toast.LENGTH_LONG).show();
                    startActivity(in);
                    finish();

                } else {
                    Toast.makeText(vfly_NameArt.this, "Error. did not found sdcard to img_done image",
                            Toast.LENGTH_LONG).show();
                }
                super.onPostExecute(result);
            }

        };
        async.execute();
    }

    //==========================================

    public void onColorClick() {
        // Tints imageView's background and sets rl_edit's background color whenever the HSL picker
        // reports a color.
        HSLColorPicker colorPicker = findViewById(R.id.colorPicker);
        colorPicker.setColorSelectionListener(new SimpleColorSelectionListener() {
            @Override
            public void onColorSelected(int color) {
                imageView.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                rl_edit.setBackgroundColor(color);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returns early for a canceled or failed result, so every branch below can assume the
        // returned data is present.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PICK_IMAGE_REQUEST) {
            try {
                // The picked photo is loaded at full size and shown in img. The rl_edit drawable
                // is cleared so it does not cover the photo. The touch listener turns on pan, zoom
                // and rotate.
                d2 = new BitmapDrawable(getResources(), MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData()));
                rl_edit.setBackgroundDrawable(null);
                img.setImageDrawable(d2);
                img.setOnTouchListener(vfly_NameArt.this);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else if (requestCode == RESULT_FROM_STICKER) {
            // The sticker grid leaves the chosen bitmap in a static field, and this reads it.
            InitSticker(vfly_StickerGrid.bitmap);
            //+++++++++++++ image from camera +++++++++++++++++++
        } else if (requestCode == RESULT_FROM_CAMERA) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                mFileTemp = new File(Environment.getExternalStorageDirectory(),
                        "temp.jpg");
            } else {
                mFileTemp = new File(getFilesDir(), "temp.jpg");
            }
            // Decodes temp.jpg bounded by the screen size, corrects its rotation and then makes a
            // mutable ARGB_8888 copy to use as a sticker.
            bmp = vfly_BitmapCompression
                    .decodeFile(mFileTemp, screenheight, screenwidth);
            bmp = vfly_BitmapCompression.adjustImageOrientation(mFileTemp, bmp);
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
            InitSticker(bmp);

        } else if (requestCode == RESULT_FROM_GALLERY) {

            if (resultCode == RESULT_OK) {
                if (data.getData() != null) {
                    selectedUri = data.getData();
                    try {
                        // The gallery image is scaled to fit inside a square of half the screen
                        // width before it becomes a sticker.
                        bmp = bitmapResize1(MediaStore.Images.Media
                                .getBitmap(getContentResolver(), selectedUri),
                                screenwidth / 2, screenwidth / 2).copy(
                                Bitmap.Config.ARGB_8888, true);
                        InitSticker(bmp);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == FROM_TEXT) {
            // The current selection is cleared first, so the new text does not inherit it. An
            // empty string adds nothing, because matches("") is true only for the empty string.
            if (selectview != null) {
                selectview.HideBorderView();
            }
            selectview = null;
            stick_text = vfly_Utils.add_text;
            if (!stick_text.matches("")) {
                add_text();
            }
        } else if (requestCode == FROM_EDIT_TEXT) {
            // The edited string, color and typeface from vfly_Utils are applied to whichever text
            // is selected.
            stick_text = vfly_Utils.add_text;

            if (selectview != null) {
                selectview.SetTextString(stick_text);
                selectview.SetTextColor(vfly_Utils.text_color);
                selectview.SetTextTypeFace(vfly_Utils.type_face);
                selectview.getTextString().equals("");

            }
        }
    }

    //================================================
    Bitmap bmp;

    /**
     * Scales the image to fit inside width by height, keeping its aspect ratio. 4000x3000 into
     * 540x540 gives a height of 3000*540/4000 = 405, so the result is 540x405. 3000x4000 gives
     * 405x540. The products are computed in int arithmetic.
     */
    public Bitmap bitmapResize1(Bitmap image1, int width, int height) {
        int width1 = image1.getWidth();
        int height1 = image1.getHeight();
        int newHeight = 0, newwidth = 0;
        if (width1 >= height1) {
            newHeight = (height1 * width) / width1;
            if (newHeight > height) {
                newwidth = (width * height) / newHeight;
                newHeight = height;
            } else {
                newwidth = width;
            }

        } else {
            newwidth = (width1 * height) / height1;
            if (newwidth > width) {
                newHeight = (height * width) / newwidth;
                newwidth = width;
            } else {
                newHeight = height;
            }

        }
        return Bitmap.createScaledBitmap(image1, newwidth, newHeight, true);
    }

    /**
     * An open failure is caught here and not rethrown, so callers' IOException handlers are
     * reached through this method only when closing the stream fails.
     */
    public Bitmap getBitmapFromAsset(String foldername, String fileName) throws IOException {
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(foldername + "/" + fileName);

        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap_thumb = BitmapFactory.decodeStream(istr);
        if (istr != null) {
            istr.close();
        }
        return bitmap_thumb;
    }

    //========================================================
    Uri selectedUri;

    /**
     * Holds the stickers in order of creation. onTop moves one to the end of this list.
     */
    public ArrayList<View> sViews;

    private void InitSticker(Bitmap bmp) {

        // The sticker is given the current child count of sticker_frame, which starts at 0.
        final vfly_StickerViews newView = new vfly_StickerViews(this,sticker_frame.getChildCount());

        newView.SetImageBitmap(bmp);

        newView.setOperationListener(new vfly_StickerViews.OperationListener() {
            @Override
            public void onDeleteClick() {
                sViews.remove(newView);
                sticker_frame.removeView(newView);
            }

            @Override
            public void onEdit(vfly_StickerViews stickerView) {
                sCurrentView.setInEdit(false);
                sCurrentView = stickerView;
                sCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(vfly_StickerViews stickerView) {
                // A sticker that is already last returns at once. Any other sticker is moved to
                // the end of sViews, and only this list's order changes here.
                int position = sViews.indexOf(stickerView);
                if (position == sViews.size() - 1) {
                    return;
                }
                vfly_StickerViews stickerTemp = (vfly_StickerViews) sViews.remove(position);
                sViews.add(sViews.size(), stickerTemp);
            }

            @Override
            public void onColorClick(vfly_StickerViews stickerView) {
                sCurrentView = stickerView;
            }

            @Override
            public void onSizeClick(vfly_StickerViews stickerView) {
            }

            @Override
            public void onTap(vfly_StickerViews stickerView) {

            }

        });

        // Each sticker fills the frame and is then made the single sticker in edit mode.
        sticker_frame.addView(newView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        sViews.add(newView);
        setCurrentEdit(newView);
    }
    public vfly_StickerViews sCurrentView;
    /**
     * Keeps at most one sticker in edit mode. The old one is switched off before the new one is
     * switched on.
     */
    private void setCurrentEdit(vfly_StickerViews stickerView) {
        if (sCurrentView != null) {
            sCurrentView.setInEdit(false);
        }
        sCurrentView = stickerView;
        stickerView.setInEdit(true);
    }
    /**
     * Set to true in onPause and back to false in onResume.
     */
    private boolean isPause;

    @Override
    public void onPause() {
        isPause = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }
}
