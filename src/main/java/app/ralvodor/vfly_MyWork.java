/*
 * Shows the files saved in the app's folder on external storage as a grid and opens a tapped one
 * in vfly_WorkPreview. getFromSdcard rebuilds the static filePaths list from the folder.
 * populateGrid then reverses it and attaches a new vfly_SmokeAdapter, and grid positions index
 * into that same list. When the preview returns with result code SAVE, the list and grid are
 * rebuilt so changes in the folder show up.
 */
package app.ralvodor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.sydalix.adapter.vfly_SmokeAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class vfly_MyWork extends AppCompatActivity {

    public static vfly_SmokeAdapter myAdapter;
    public static File resFile;
    /**
     * Static, so it outlives this activity; getFromSdcard replaces it with a new list on every
     * scan.
     */
    public static ArrayList<String> filePaths = new ArrayList<>();
    ImageView btnMyBack, myWorkBack;
    GridView imagegrid;
    /**
     * Used both as the request code and as the result code that triggers a reload.
     */
    int SAVE = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vfly_my_work);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        btnMyBack=(ImageView)findViewById(R.id.backBtn);
        // populateGrid must run before the listener is set, because it is what assigns imagegrid.
        populateGrid();
        this.imagegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String path = filePaths.get(position);
                // The chosen file and its position reach the preview through static fields; only
                // the my_Creation extra travels in the intent.
                resFile = new File(path);
                vfly_WorkPreview.displayPosition = position;
                Intent intent = new Intent(vfly_MyWork.this, vfly_WorkPreview.class);
                intent.putExtra("my_Creation", "Creation");
                startActivityForResult(intent, SAVE);
            }
        });
        btnMyBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void populateGrid() {
        getFromSdcard();
        // listFiles gives no guaranteed order, so the grid shows the reverse of whatever order the
        // file system returned.
        Collections.reverse(filePaths);
        this.imagegrid = (GridView) this.findViewById(R.id.WorkImageGrid);
        myAdapter = new vfly_SmokeAdapter(this, filePaths);
        this.imagegrid.setAdapter(myAdapter);
    }

    public void getFromSdcard() {
        // The folder is named after the app_name string. If it is missing, is not a directory or
        // cannot be listed, filePaths stays empty and the grid is blank. Every entry, including
        // any subfolder, is added.
        File file = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        filePaths = new ArrayList<>();
        if (file.isDirectory()) {
            File[] listed = file.listFiles();
            if (listed != null) {
                for (File files : listed) {
                    filePaths.add(files.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.SAVE && resultCode == this.SAVE) {
            myAdapter.notifyDataSetChanged();
            populateGrid();
        }
    }
}
