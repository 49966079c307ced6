/*
 * Displays one saved image, given as a file path in the "ImagePath" intent extra, as a square the
 * width of the screen, with back, share and delete buttons. onCreate must read the screen metrics
 * before calling findById, because findById computes every view size from them and also wires the
 * three click handlers. All three handlers read the Path field when they are clicked, so they see
 * the path even though it is assigned after they are attached. Share sends a FileProvider content
 * URI. Delete asks for confirmation in a dialog and then returns to vfly_MyWork.
 */
package app.ralvodor;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

public class vfly_Share_Activity extends AppCompatActivity {

    ImageView img_main,img_back,img_share,img_delete;
    /**
     * Absolute file path from the "ImagePath" extra; it is used for display, for building the
     * share URI and as the file to delete.
     */
    String Path;

    /**
     * Display size in pixels, used to scale views against a 1080x1920 reference layout.
     */
    int screenwidth,screenheight;
    DisplayMetrics metrics;
    Bitmap bmp;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vfly_share_image);

        // This must come before findById; otherwise screenwidth and screenheight are still 0, and
        // every size computed there collapses to 0.
        metrics = getResources().getDisplayMetrics();
        screenheight=metrics.heightPixels;
        screenwidth=metrics.widthPixels;

        findById();

        Path = getIntent().getStringExtra("ImagePath");

        // Glide's disk cache is turned off, so the file at Path is decoded again rather than
        // served from a cached copy.
        Glide
                .with(this)
                .load(Path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(img_main);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP reuses an existing vfly_MyWork in the task and drops the activities above it.
        Intent intent=new Intent(this, vfly_MyWork.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Looks up the four image views, sizes them from the screen metrics and attaches their click
     * handlers, so screenwidth and screenheight must already be set.
     */
    public void findById()
    {
        img_main=((ImageView)findViewById(R.id.img_main));
        img_back=((ImageView)findViewById(R.id.img_back));
        img_share=((ImageView)findViewById(R.id.img_share));
        img_delete=((ImageView)findViewById(R.id.img_delete));

        // The cast requires each view's parent in the layout to be a LinearLayout; any other
        // parent type throws ClassCastException here.
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)img_main.getLayoutParams();
        // The main image is a square as wide as the screen, for example 1080 by 1080 px on a
        // 1080x1920 display.
        params.width=params.height=screenwidth;
        params.gravity= Gravity.CENTER;
        img_main.setLayoutParams(params);

        LinearLayout.LayoutParams imgparams=(LinearLayout.LayoutParams)img_back.getLayoutParams();
        // The buttons are 88 px on the reference screen, scaled separately on each axis: on a
        // 720x1280 screen, 720*88/1080 = 58 and 1280*88/1920 = 58 after integer division.
        imgparams.width=(screenwidth*88)/1080;
        imgparams.height=(screenheight*88)/1920;
        imgparams.gravity= Gravity.CENTER;
        img_back.setLayoutParams(imgparams);

        LinearLayout.LayoutParams shareparams=(LinearLayout.LayoutParams)img_share.getLayoutParams();
        shareparams.width=(screenwidth*88)/1080;
        shareparams.height=(screenheight*88)/1920;
        shareparams.gravity= Gravity.CENTER;
        img_share.setLayoutParams(shareparams);

        LinearLayout.LayoutParams deleteparams=(LinearLayout.LayoutParams)img_delete.getLayoutParams();
        deleteparams.width=(screenwidth*88)/1080;
        deleteparams.height=(screenheight*88)/1920;
        deleteparams.gravity= Gravity.CENTER;
        img_delete.setLayoutParams(deleteparams);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(), vfly_MyWork.class);
                // setFlags replaces any flags already on the intent; CLEAR_TOP returns to an
                // existing vfly_MyWork and removes the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
                // getUriForFile throws IllegalArgumentException when this path lies outside the
                // roots configured for the package name plus ".provider" authority.
                File imageFileToShare = new File(Path);

                Uri uri = FileProvider.getUriForFile(vfly_Share_Activity.this, getPackageName() + ".provider", imageFileToShare);
                shareintent.setType("image/*");
                shareintent.putExtra(Intent.EXTRA_STREAM, uri);
                // The text body is the download string, a tab, the app name, a tab, then the
                // share-link string with the package name appended directly.
                shareintent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download)+"\t" + getResources().getString(R.string.app_name)+"\t"+getResources().getString(R.string.share_app_link)+getPackageName());
                startActivity(Intent.createChooser(shareintent, getResources().getString(R.string.share_image)));
            }
        });

        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new confirmation dialog is built on each tap, with a transparent window
                // background so only the inflated layout shows.
                final Dialog dialog=new Dialog(vfly_Share_Activity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                dialog.setContentView(R.layout.vfly_dialog_delete);

                LinearLayout layout=(LinearLayout)dialog.findViewById(R.id.main_delete);
                ImageView sure=(ImageView)dialog.findViewById(R.id.img_yes);
                ImageView cancel=(ImageView)dialog.findViewById(R.id.img_no);

                LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)layout.getLayoutParams();
                // On the reference screen the panel is 750x470 px, and each of the two buttons
                // inside it is 270x110 px.
                params.width=(750*screenwidth)/1080;
                params.height=(470*screenheight)/1920;
                params.gravity= Gravity.CENTER;
                layout.setLayoutParams(params);

                LinearLayout.LayoutParams imgparams=(LinearLayout.LayoutParams)sure.getLayoutParams();
                imgparams.width=(270*screenwidth)/1080;
                imgparams.height=(110*screenheight)/1920;
                imgparams.gravity= Gravity.CENTER;
                sure.setLayoutParams(imgparams);
                // Both buttons are given the same LayoutParams object, so they always end up the
                // same size.
                cancel.setLayoutParams(imgparams);

                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        File del = new File(Path);
                        // The toast appears only when delete() returns true. Navigation back to
                        // vfly_MyWork happens either way.
                        if (del.delete()) {
                            Toast.makeText(vfly_Share_Activity.this, getResources().getString(R.string.delete), 100).show();
                        }
                        Intent intent=new Intent(vfly_Share_Activity.this, vfly_MyWork.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        dialog.dismiss();
                    }
                });
                // Cancel only closes the dialog; the file and this screen are left as they were.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }
}
