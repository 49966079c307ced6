/*
 * Home screen that prepares three storage folders and sizes two tiles; the tiles open
 * vfly_NameArtMain and vfly_SomkeFrameActivity. Below API 23 the folders are created directly in
 * onCreate. From API 23 on, storage and camera permissions are requested when storage is not yet
 * granted, and the folders are created in onRequestPermissionsResult under request code 1. Back
 * opens vfly_MainActivity and shows a StartApp ad.
 */
package app.ralvodor;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.sydalix.nameart.vfly_NameArtMain;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;

/**
 * The home screen. The name-art and start tiles each show an interstitial when one is ready and
 * open their screen.
 */
public class vfly_StartActivity extends AppCompatActivity {

    private boolean isPause = false;
    public boolean fg = true;

    RelativeLayout relative_bottom;
    ImageView work, more, start, name_art;
    public LinearLayout adView;
    LinearLayout nativeAdContainer;

    int screenheight, screenwidth;
    DisplayMetrics metrics;
    ProgressDialog loading = null;
    Context context;

    private StartAppAd startAppAd = new StartAppAd(this);
    int isact = 0;

    private String unityGameID = "YOUR_UNITY_GAME_ID";    //Unity Video Ads Game ID, enter your Game ID here.
    private Boolean testMode = false;    //Toggle this Boolean to "true" if you need to Test your Video Ad.
    /**
     * The placement that both tile handlers check and show.
     */
    private String placementId = "intrestial";
    private final String TAG = vfly_StartActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is called first in onCreate, before any tile can be tapped, so that isReady can
        // report the placement.
        UnityAds.initialize(this, unityGameID, new UnityAdsListener(), testMode);

        setContentView(R.layout.vfly_start_lay);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        // Before Android 6.0, storage permission is granted at install time, so the folders can be
        // created without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            File photoDirectory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
            if(!photoDirectory.exists())
                photoDirectory.mkdirs();

            // This path repeats the app name, giving <external storage>/<app name>/<app name>.
            File smokeDirectory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.app_name));
            if(!smokeDirectory.exists())
                smokeDirectory.mkdirs();

            File nameArtDirectory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.nameart));
            if(!nameArtDirectory.exists())
                nameArtDirectory.mkdirs();

        } else {
            // A request is made only when WRITE_EXTERNAL_STORAGE is missing; CAMERA is asked for
            // in the same prompt. Request code 1 is the value matched in
            // onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            }
        }

        name_art = findViewById(R.id.name_art);
        start = findViewById(R.id.start);
        relative_bottom = findViewById(R.id.relative_bottom);

        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) relative_bottom.getLayoutParams();
        // The panel is 933x798 px at the reference size, with a 50 px bottom margin; on a 720x1280
        // screen that becomes 622x532 with a 33 px margin.
        relativeParams.width = (933 * screenwidth) / 1080;
        relativeParams.height = (798 * screenheight) / 1920;
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeParams.setMargins(0, 0, 0, (50 * screenheight) / 1920);
        relative_bottom.setLayoutParams(relativeParams);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) name_art.getLayoutParams();
        params.width = (251 * screenwidth) / 1080;
        params.height = (301 * screenheight) / 1920;
        params.gravity = Gravity.CENTER;
        name_art.setLayoutParams(params);
        // Both tiles share one LayoutParams object, so they are always the same size: 251x301 px
        // at the reference size.
        start.setLayoutParams(params);

        name_art.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad shows when it is ready; the screen opens either way.
                if (UnityAds.isReady(placementId)) {
                    UnityAds.show(vfly_StartActivity.this, placementId);
                }
                Intent intent=new Intent(vfly_StartActivity.this,vfly_NameArtMain.class);
                startActivity(intent);
            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UnityAds.isReady(placementId)) {
                    UnityAds.show(vfly_StartActivity.this, placementId);
                }
                Intent intent=new Intent(vfly_StartActivity.this,vfly_SomkeFrameActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The folders are attempted whatever grantResults hold; if storage was denied, mkdirs
        // returns false and nothing is created.
        if (requestCode == 1) {
            File photoDirectory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
            if(!photoDirectory.exists())
                photoDirectory.mkdirs();

            File smokeDirectory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.app_name));
            if(!smokeDirectory.exists())
                smokeDirectory.mkdirs();

            File nameArtDirectory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + getString(R.string.nameart));
            if(!nameArtDirectory.exists())
                nameArtDirectory.mkdirs();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; vfly_MainActivity is then started and a StartApp
        // ad is shown.
        super.onBackPressed();
            startActivity(new Intent(vfly_StartActivity.this, vfly_MainActivity.class));
            startAppAd.showAd();
            finish();
    }

    /**
     * Every callback is empty; the listener is only passed to initialize.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }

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
