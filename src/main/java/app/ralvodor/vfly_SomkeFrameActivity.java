/*
 * Shows a three-column grid of thumbnails taken from the "circle_thumb" asset folder and opens
 * vfly_Add_Name for the chosen one. onCreate initializes Unity Ads, sizes the back button, and
 * fills frameList through getAssetPhotoArtName before handing it to vfly_Smoke_Image_Adapter.
 * itemClickOnGrid receives a tapped position, shows an interstitial if one is ready, and stores
 * the position in postion_eff and vfly_Utils.position before starting the next screen. Back always
 * goes to vfly_StartActivity.
 */
package app.ralvodor;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sydalix.adapter.vfly_Smoke_Image_Adapter;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.IOException;
import java.util.ArrayList;

public class vfly_SomkeFrameActivity extends AppCompatActivity {
    ImageView img_back;
    RecyclerView rcv_smoke;

    /**
     * A static field, so it holds the last tapped position beyond the life of any one instance; it
     * is written in itemClickOnGrid.
     */
    public static int postion_eff =0;

    int screenwidth, screenheight;
    DisplayMetrics metrics;

    String[] thumbNames;
    /**
     * Holds one entry per asset file, each created with the availability flag set to true.
     */
    ArrayList<vfly_FrameModel> frameList = new ArrayList<>();

    private boolean isPause = false;

    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = false;
    private String placementId = "intrestial";

    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vfly_frame_grid);

        // This runs in onCreate, before any tap can happen, so that UnityAds.isReady can report
        // the placement by the time itemClickOnGrid checks it.
        UnityAds.initialize(this, unityGameID, new vfly_SomkeFrameActivity.UnityAdsListener(), testMode);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        img_back = (ImageView) findViewById(R.id.img_back);
        rcv_smoke = (RecyclerView) findViewById(R.id.rcv_smoke);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        // The back button is 88 px at the 1080x1920 reference, for example 58x58 on a 720x1280
        // screen.
        params.width = (88 * screenwidth) / 1080;
        params.height = (88 * screenheight) / 1920;
        img_back.setLayoutParams(params);

        // frameList must be filled before the adapter is created on the next line, so the grid
        // starts with every thumbnail.
        getAssetPhotoArtName();

        rcv_smoke.setAdapter(new vfly_Smoke_Image_Adapter(vfly_SomkeFrameActivity.this, frameList));
        rcv_smoke.setLayoutManager(new GridLayoutManager(this, 3));

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void getAssetPhotoArtName() {

        try {
            // list() returns bare file names, which the loop below prefixes with the asset URL. If
            // list() throws, thumbNames stays null and the loop throws NullPointerException.
            thumbNames = getAssets().list("circle_thumb");
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < thumbNames.length; i++) {
            frameList.add(new vfly_FrameModel("file:///android_asset/circle_thumb/" + thumbNames[i], true));
        }
    }

    /**
     * Every callback is empty; the listener exists only because initialize requires one.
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

    public void itemClickOnGrid(int pos) {

        // The ad shows when the "intrestial" placement reports it ready; the tap navigates either
        // way. The position is stored in both statics before vfly_Add_Name starts.
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(vfly_SomkeFrameActivity.this, placementId);
        }
        postion_eff = pos;
        Intent intent = new Intent(vfly_SomkeFrameActivity.this, vfly_Add_Name.class);
        // Both statics are set before startActivity, so they already hold pos when vfly_Add_Name
        // is created.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        vfly_Utils.position = pos;
        startActivity(intent);
    }

    @Override
    public void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        System.gc();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Replaces the default back behaviour: it opens vfly_StartActivity with CLEAR_TOP, then
     * finishes this screen.
     */
    public void onBackPressed() {
        Intent intent = new Intent(vfly_SomkeFrameActivity.this, vfly_StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
