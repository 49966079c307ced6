/*
 * Entry screen for the name-art feature, with an edit button and a name-art button. The edit
 * button opens a dialog to take a photo or pick one from the gallery. onActivityResult decodes the
 * chosen image, corrects its orientation and makes a mutable ARGB_8888 copy. It stores the copy in
 * the static vfly_Utils.bit, opens vfly_NameArtEdit and finishes. The name-art button shows a
 * Unity interstitial when one is ready and opens vfly_NameArt. View sizes are scaled from a 1080
 * by 1920 reference using the screen dimensions read in onCreate.
 */
package app.sydalix.nameart;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import app.ralvodor.R;
import app.ralvodor.vfly_BitmapCompression;
import app.ralvodor.vfly_RealPathUtil;
import app.ralvodor.vfly_StartActivity;
import app.ralvodor.vfly_Utils;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class vfly_NameArtMain extends vfly_RuntimePermissionsActivity implements View.OnClickListener {

    /**
     * Request code 111 goes with the camera intent; 222 is matched in onActivityResult.
     */
    public final int RESULT_FROM_CAMERA = 111, RESULT_FROM_GALLERY = 222;

    private static final int REQUEST_PERMISSIONS = 20;
    /**
     * Request code used by the gallery button in the picker dialog.
     */
    private static final int PICKER_IMAGE_FROM_ALBUM = 777;
    ImageView edit, nameart;
    Uri imageUri;
    Bitmap bmp;
    public LinearLayout adView;
    ImageView img_back;
    int screenHeight, screenWidth;
    ProgressDialog loading = null;
    /**
     * Static location of the camera output file, set in onCreate and set again in onActivityResult
     * before decoding.
     */
    public static File mFileTemp;
    Context context;
    int isact = 0;
    private StartAppAd startAppAd = new StartAppAd(vfly_NameArtMain.this);
    private final String TAG = vfly_NameArtMain.class.getSimpleName();
    private String unityGameID = "YOUR_UNITY_GAME_ID";

    /**
     * Passed to UnityAds.initialize, which runs the SDK in test mode while this is true.
     */
    private Boolean testMode = true;
    /**
     * Placement checked and shown when the name-art button is tapped.
     */
    private String placementId = "intrestial";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vfly_name_art_main);
        context = this;
        UnityAdsListener listener = new UnityAdsListener();
        // Starts the Unity SDK at creation so an ad may be ready by the time the name-art button
        // is tapped.
        UnityAds.initialize(this, unityGameID, listener, testMode);
        String[] PERMISSIONS = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Requests read and write access to external storage, where temp.jpg and picked files are
        // read from.
        super.requestAppPermissions(PERMISSIONS, R.string.runtime_permissions_txt, REQUEST_PERMISSIONS);

        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // Read before findviewByID, which sizes views from these two values; calling it earlier
        // would size every view to zero.
        screenHeight = dm.heightPixels;

        // When external storage is not mounted, temp.jpg goes to the app's internal files
        // directory instead.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        } else {
            mFileTemp = new File(getFilesDir(), "temp.jpg");
        }

        findviewByID();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(vfly_NameArtMain.this, vfly_StartActivity.class));
                // finish removes this screen, so back from the start screen does not return here.
                finish();
            }
        });
    }

    public void findviewByID() {
        img_back = findViewById(R.id.img_back);
        nameart = findViewById(R.id.nameart);
        nameart.setOnClickListener(this);
        edit = findViewById(R.id.edit);
        edit.setOnClickListener(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        // Integer math multiplies before dividing: on a 720-pixel-wide screen 720*88/1080 = 58,
        // whereas computing 88/1080 first would truncate to 0.
        params.width = screenWidth * 88 / 1080;
        params.height = screenHeight * 88 / 1920;
        params.gravity = Gravity.CENTER;
        img_back.setLayoutParams(params);

        LinearLayout.LayoutParams params_main = (LinearLayout.LayoutParams) edit.getLayoutParams();
        // Both buttons get 320/1080 of the width and 110/1920 of the height; a 1440 by 2560 screen
        // gives 426 by 146.
        params_main.width = screenWidth * 320 / 1080;
        params_main.height = screenHeight * 110 / 1920;
        params_main.gravity = Gravity.CENTER;
        edit.setLayoutParams(params_main);

        // Reassigns the variable to nameart's own params; edit keeps the object it was already
        // given.
        params_main = (LinearLayout.LayoutParams) nameart.getLayoutParams();
        params_main.width = screenWidth * 320 / 1080;
        params_main.height = screenHeight * 110 / 1920;
        params_main.gravity = Gravity.CENTER;
        nameart.setLayoutParams(params_main);

    }

    public void show_dialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent decor view leaves only the popup layout's own background visible.
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialog.setContentView(R.layout.vfly_cam_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        RelativeLayout popup = dialog.findViewById(R.id.popup);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) popup.getLayoutParams();
        // Popup sized to 550/1080 of the width and 670/1920 of the height; a 1080 by 1920 screen
        // gives exactly 550 by 670.
        params.width = (screenWidth * 550) / 1080;
        params.height = (screenHeight * 670) / 1920;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        popup.setLayoutParams(params);

        ImageView camera = dialog.findViewById(R.id.camera);
        ImageView gallery = dialog.findViewById(R.id.gallery);

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) camera.getLayoutParams();
        param.width = (screenWidth * 170) / 1080;
        param.height = (screenHeight * 170) / 1920;
        param.gravity = Gravity.CENTER;
        camera.setLayoutParams(param);
        // The same params object is set on both icons, so camera and gallery always share one
        // size, and changing it changes both.
        gallery.setLayoutParams(param);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps mFileTemp in a content Uri from the app's FileProvider; the authority must
                // match the provider's declared authority, packageName + ".provider".
                imageUri = FileProvider.getUriForFile(vfly_NameArtMain.this, getPackageName() + ".provider", mFileTemp);
                Intent takePictureFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to temp.jpg, which is why
                // onActivityResult reads that file rather than the result data.
                takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                startActivityForResult(takePictureFromCameraIntent, RESULT_FROM_CAMERA);
                // Grants read and write access on the Uri to every activity that can handle the
                // capture intent, so whichever camera app runs can write the file.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureFromCameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickPhoto = new Intent();
                pickPhoto.setAction(Intent.ACTION_PICK);
                // Picks from MediaStore's external image collection; the chosen item's Uri comes
                // back as the result data.
                pickPhoto.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, PICKER_IMAGE_FROM_ALBUM);
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.edit:
                show_dialog();
                break;
            case R.id.nameart:
                // The ad shows when it is ready; the name art screen opens either way.
                if (UnityAds.isReady(placementId)) {
                    UnityAds.show(this, placementId);
                }
                startActivity(new Intent(vfly_NameArtMain.this, vfly_NameArt.class));
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the start screen is then launched and a StartApp
        // ad shown before finish.
        super.onBackPressed();
        startActivity(new Intent(this, vfly_StartActivity.class));
        startAppAd.showAd();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results do nothing and leave this screen open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_FROM_CAMERA) {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // Rebuilt by the same mounted-storage rule as onCreate, so it names the file
                    // given to the camera as long as the storage state has not changed.
                    mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                } else {
                    mFileTemp = new File(getFilesDir(), "temp.jpg");
                }
                bmp = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath());
                bmp = vfly_BitmapCompression.adjustImageOrientation(mFileTemp, bmp);
                // copy with true yields a separate, mutable ARGB_8888 bitmap.
                bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

                // The image reaches vfly_NameArtEdit through this static field rather than an
                // Intent extra, so it is set before that activity starts.
                vfly_Utils.bit = bmp;
                startActivity(new Intent(vfly_NameArtMain.this, vfly_NameArtEdit.class));
                // finish drops this screen, so back from the editor does not return here.
                finish();
            } else if (requestCode == RESULT_FROM_GALLERY) {
                imageUri = data.getData();
                try {
                    // Decodes with the orientation already corrected, bounded by screenHeight; an
                    // IOException is printed and the screen stays open.
                    bmp = vfly_BitmapCompression.getCorrectlyOrientedImage(getApplicationContext(), imageUri, screenHeight);
                    bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

                    vfly_Utils.bit = bmp;
                    startActivity(new Intent(vfly_NameArtMain.this, vfly_NameArtEdit.class));
                    finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == PICKER_IMAGE_FROM_ALBUM && resultCode == RESULT_OK) {
                try {
                    imageUri = data.getData();
                    // The picked content Uri is turned into a file path, so the file-based decoder
                    // and orientation fix can work on it.
                    String path = vfly_RealPathUtil.getRealPath(this, imageUri);
                    File file = new File(path);

                    // Decoded against screenHeight and screenWidth to bound the bitmap's size.
                    bmp = vfly_BitmapCompression.decodeFile(file, screenHeight, screenWidth);
                    bmp = vfly_BitmapCompression.adjustImageOrientation(file, bmp);
                    bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

                    vfly_Utils.bit = bmp;
                    startActivity(new Intent(vfly_NameArtMain.this, vfly_NameArtEdit.class));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    /**
     * Every callback is empty; readiness is checked with UnityAds.isReady when the button is
     * tapped instead.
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
}
