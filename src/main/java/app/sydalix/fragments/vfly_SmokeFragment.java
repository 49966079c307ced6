/*
 * Lists .jpg images from a folder on external storage in a two-column grid, newest first.
 * populateGrid runs getFromSdcard, which replaces the static imagePaths with every file in the
 * folder, and reverses that list. It then runs getImageFromSd, which clears the list and refills
 * it with .jpg files only, so the adapter receives just what getImageFromSd added. Both scanners
 * build the path from app_name twice, giving <external storage>/<app_name>/<app_name>. imagePaths
 * is static and shared by all instances.
 */
package app.sydalix.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sydalix.adapter.vfly_Creation_Adpter;
import app.sydalix.adapter.vfly_SmokeAdapter;
import app.ralvodor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class vfly_SmokeFragment extends Fragment {

    RecyclerView rcv_smoke;
    GridView imagegrid;
    public static File resFile;
    public static vfly_SmokeAdapter myAdapter;
    public static ArrayList<String> imagePaths = new ArrayList<>();
    ImageView myWorkBack;
    int SAVE = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vfly_smoke_fragment, container, false);
        // rcv_smoke is bound before populateGrid, which sets its layout manager and adapter.
        rcv_smoke = view.findViewById(R.id.rcv_smoke);
        populateGrid(view);
        return view;
    }

    public void populateGrid(View view) {
        getFromSdcard();
        // listFiles gives no guaranteed order, so the reversed list follows whatever order the
        // file system returned.
        Collections.reverse(imagePaths);

        getImageFromSd();
        rcv_smoke.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // A new adapter is built over the shared list each time; the static myAdapter field is not
        // set here.
        rcv_smoke.setAdapter(new vfly_Creation_Adpter(getActivity(), imagePaths));
    }

    private void getImageFromSd() {
        File root = new File(Environment.getExternalStorageDirectory().toString(),getResources().getString(R.string.app_name));
        Log.e("file",""+root.getAbsolutePath());
        // Runs after getFromSdcard in populateGrid, so this clear discards the full reversed
        // listing built there.
        imagePaths.clear();
        File folder = new File(root, getResources().getString(R.string.app_name));
        if(folder.isDirectory()){
            File[] files=folder.listFiles();
            // A null from listFiles means the directory could not be read; the list, already
            // cleared, is left empty.
            if (files == null) return;
            // LASTMODIFIED_REVERSE puts the most recently modified file first.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for(int j=0;j<files.length;j++){
                String name = files[j].getName();
                // files without an extension get an empty one
                int dot = name.lastIndexOf(".");
                String ext = dot >= 0 ? name.substring(dot) : "";
                ext = ext.toLowerCase();
                Log.e("extension",""+ext);
                // Example: "smoke_01.Jpg" yields ".Jpg", which is lowered to ".jpg" and kept;
                // "clip.mp4" is dropped.
                if(ext.equals(".jpg")){
                    imagePaths.add(files[j].getAbsolutePath());
                }
            }
        }
    }

    public void getFromSdcard() {
        String aap_name=getResources().getString(R.string.app_name);
        String my_work=getString(R.string.app_name);

        File folder = new File(Environment.getExternalStorageDirectory(), aap_name + "/" + my_work);


        // A new list object replaces the static one, so earlier holders of the list keep the old
        // contents; populateGrid then reverses this new list in place.
        imagePaths=new ArrayList<String>();

        if (folder.isDirectory()) {
            File[] listFiles = folder.listFiles();
            if (listFiles == null) return;

            for (File file : listFiles) {

                imagePaths.add(file.getAbsolutePath());

            }
        }

    }

}
