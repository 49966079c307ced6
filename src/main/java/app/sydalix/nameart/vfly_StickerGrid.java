/*
 * Shows a three-column grid of sticker images gathered from the asset folder Stickers/Stickers and
 * from the same relative folder under the app's internal files directory. onCreate reads the
 * screen size and scales the back button. MySticker then builds frameList, assets first and stored
 * files after, and hands it to the sticker adapter. A pick decodes the chosen asset into the
 * static bitmap field and finishes with RESULT_OK, so the caller reads the image from that field
 * rather than from the result Intent.
 */
package app.sydalix.nameart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sydalix.adapter.vfly_StickerAdapter;
import app.sydalix.adapter.vfly_StickersAdapter;
import app.sydalix.custom.vfly_FrameModel;
import app.ralvodor.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class vfly_StickerGrid extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the last picked sticker; it is static so the calling screen can read it after this
     * activity finishes, since the result Intent carries no data.
     */
    public static Bitmap bitmap;
    ArrayList<vfly_FrameModel> frameList = new ArrayList<>();
    vfly_StickersAdapter adapter;
    GridView gvStickers;
    ImageView img_back;
    String[] folders, names;
    DisplayMetrics metrics;
    int screenheight, screenwidth;
    String folderName;
    TextView text;
    RecyclerView rcv_sticker;
    int w, h;
    DisplayMetrics outMetrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vfly_sticker_grid);

        // Screen size must be read before findById, which scales the back button from these
        // fields; left at their default of zero the button would get size 0.
        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        w = outMetrics.widthPixels;
        h = outMetrics.heightPixels;

        frameList.clear();
        findById();

        MySticker("Stickers");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



    }



    public void findById() {
        img_back = findViewById(R.id.img_back);
        rcv_sticker = findViewById(R.id.rcv_sticker);

        LinearLayout.LayoutParams img_back_params = (LinearLayout.LayoutParams) img_back.getLayoutParams();

        // Sizes are given for a 1080x1920 reference screen and scaled by integer division: on a
        // 720x1280 screen, 720*88/1080 = 58 px wide and 1280*88/1920 = 58 px high.
        img_back_params.width = (screenwidth * 88) / 1080;
        img_back_params.height = (screenheight * 88) / 1920;
        img_back_params.gravity = Gravity.CENTER;
        img_back.setLayoutParams(img_back_params);



    }

    public void MySticker(String path_sticker) {
        folderName = path_sticker;
        try {
            folders = getAssets().list("Stickers");
        } catch (IOException e) {
        }
        frameList.clear();
        names = getNames("Stickers/" + folderName);
        for (String file : names) {
            frameList.add(new vfly_FrameModel("file:///android_asset/" + file, true));
        }
        // mkdirs creates the internal folder on first run so the listing below has a directory to
        // read.
        File folder_public = new File(getFilesDir() + "/Stickers/" + folderName);
        if (!folder_public.exists()) {
            folder_public.mkdirs();
        }
        for (File file : folder_public.listFiles()) {
            Log.e("path", "file://" + file.getAbsolutePath());
            frameList.add(new vfly_FrameModel("file://" + file.getAbsolutePath(), true));
        }
        // A new adapter and a new three-column GridLayoutManager are set on every call, replacing
        // whatever the grid showed before.
        vfly_StickerAdapter frameAdapter = new vfly_StickerAdapter(vfly_StickerGrid.this, frameList);
        rcv_sticker.setAdapter(frameAdapter);
        rcv_sticker.setLayoutManager(new GridLayoutManager(this, 3));
    }

    /**
     * Lists one asset folder and prefixes each entry with the folder path, so each result can be
     * passed straight to getAssets().open.
     */
    private String[] getNames(String path) {
        String[] filepath = null;
        try {
            filepath = getAssets().list(path);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        for (int i = 0; i < filepath.length; i++) {
            filepath[i] = path + "/" + filepath[i];
        }
        return filepath;
    }

    private String[] getStickers(String path) {

        String[] filepath = null;
        try {
            filepath = getAssets().list(path);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        for (int i = 0; i < filepath.length; i++) {
            filepath[i] = path + "/" + filepath[i];
        }
        return filepath;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try (InputStream in = getAssets().open(names[position])) {

            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();

        }

        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * pos indexes names, which holds only the asset paths, in the order they were added to
     * frameList; the decoded image goes into the static bitmap before the activity closes.
     */
    public void addSticker(int pos) {
        try (InputStream in = getAssets().open(names[pos])) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();

        }
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }


}
