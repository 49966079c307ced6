/*
 * Lets the user type a name and passes it on to the effect screen. onCreate initializes Unity Ads,
 * sizes the back, done and cancel buttons and the text field from the screen's pixel size, and
 * wires the three buttons. Done may show a Unity interstitial and then starts vfly_Effect_Activity
 * with the upper-cased text. Cancel clears the field. Back, from the button or the system key,
 * returns to vfly_StartActivity while showing a StartApp ad.
 */
package app.ralvodor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class vfly_Add_Name extends AppCompatActivity {

    public LinearLayout adView;
    EditText edit;
    ImageView img_done, img_cancel, img_back;
    DisplayMetrics metrics;
    int screenheight;
    int screenwidth;
    ProgressDialog loading = null;
    int isact = 0;
    Context context;


    private  final String TAG = vfly_Add_Name.class.getSimpleName();
    private StartAppAd startAppAd = new StartAppAd(this);
    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = false;
    /**
     * The done button uses this same ID for both the readiness check and the show call.
     */
    private String placementId = "intrestial";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vfly_activity_main1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        UnityAdsListener listener = new  UnityAdsListener();
        // Initialization has to happen here, before the done button's isReady check can report the
        // placement ready; the listener's callbacks take no action.
        UnityAds.initialize(this, unityGameID, listener, testMode);
        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
        this.edit = (EditText) findViewById(R.id.edittxt);
        this.img_done = (ImageView) findViewById(R.id.img_done);
        this.img_cancel = (ImageView) findViewById(R.id.img_cancel);
        this.img_back = (ImageView) findViewById(R.id.img_back);

        // Every size below scales a design value for a 1080 by 1920 screen by integer arithmetic,
        // which truncates. On a 720 by 1280 screen the back button becomes 720*88/1080 = 58 by
        // 1280*88/1920 = 58 pixels. The casts assume each view's parent is a LinearLayout.
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        lp1.width = screenwidth * 88 / 1080;
        lp1.height = screenheight * 88 / 1920;
        img_back.setLayoutParams(lp1);


        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_done.getLayoutParams();
        lp.width = screenwidth * 270 / 1080;
        lp.height = screenheight * 110 / 1920;
        img_done.setLayoutParams(lp);

        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) img_cancel.getLayoutParams();
        lp2.width = screenwidth * 270 / 1080;
        lp2.height = screenheight * 110 / 1920;
        img_cancel.setLayoutParams(lp2);


        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) edit.getLayoutParams();
        lp4.width = screenwidth * 700 / 1080;
        lp4.height = screenheight * 120 / 1920;
        edit.setLayoutParams(lp4);


        this.img_done.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The ad shows when this placement is ready; the next screen opens either way.
                if (UnityAds.isReady(placementId)) {
                    UnityAds.show(vfly_Add_Name.this,placementId);
                }
                Intent intent = new Intent(vfly_Add_Name.this, vfly_Effect_Activity.class);
                // The text is upper-cased with the device's default locale; an empty field sends
                // an empty string under the "Name" key.
                intent.putExtra("Name", edit.getText().toString().toUpperCase());
                startActivity(intent);
            }
        });

        this.img_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edit.setText("");
            }
        });

        this.img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Replaces the default back handling without calling super. The start screen is launched and
     * the StartApp ad requested before finish closes this screen.
     */
    public void onBackPressed() {

        Intent intent = new Intent(vfly_Add_Name.this, vfly_StartActivity.class);
        // With CLEAR_TOP, if vfly_StartActivity is already in the task, the activities above it
        // are closed rather than a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        startAppAd.showAd();
        this.finish();
    }

    /**
     * All four callbacks are empty, so ad events such as a finished or failed ad change nothing on
     * this screen.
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
