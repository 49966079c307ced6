/*
 * Lists the .jpg images kept in a folder on external storage and shows them in a two-column grid.
 * onCreateView inflates the layout and calls populateGrid. populateGrid first fills the static
 * imagePaths list through getImageFromSd, then hands that same list to a new adapter. imagePaths
 * and myAdapter are static, so all instances of the fragment share one list and one adapter.
 * getFromSdcard gathers every file in the same folder, unsorted and unfiltered, into a fresh list.
 */
package app.sydalix.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sydalix.adapter.vfly_Creation_Adpter1;
import app.ralvodor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class vfly_NameArtFragment extends Fragment{

    RecyclerView rcv_name_art;
    public static vfly_Creation_Adpter1 myAdapter;
    public static ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.vfly_nameart_fragment,container,false);

        populateGrid(view);

        return view;
    }

    public void populateGrid(View view) {
        getImageFromSd();
        rcv_name_art = view.findViewById(R.id.rcv_name_art);
        rcv_name_art.setLayoutManager(new GridLayoutManager(getActivity(),2));
        myAdapter = new vfly_Creation_Adpter1(getActivity(), imagePaths);
        rcv_name_art.setAdapter(myAdapter);
    }
    private void getImageFromSd() {
        // The root is <external storage>/<app_name>, and the folder scanned is the nameart
        // subfolder inside it.
        File root = new File(Environment.getExternalStorageDirectory().toString(),getResources().getString(R.string.app_name));
        Log.e("file",""+root.getAbsolutePath());
        // Clearing first keeps the shared list from collecting duplicates each time the view is
        // created.
        imagePaths.clear();
        File folder = new File(root, getResources().getString(R.string.nameart));
        if(folder.isDirectory()){
            File[] files=folder.listFiles();
            // listFiles returns null when the directory cannot be read; the list then stays empty.
            if (files == null) return;
            // Sorts newest first by last-modified time, so the latest saved image comes first in
            // the grid.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for(int j=0;j<files.length;j++){
                String name = files[j].getName();
                // files without an extension get an empty one
                int dot = name.lastIndexOf(".");
                // Example: "Art.JPG" has its last dot at index 3, giving ".JPG", which is lowered
                // to ".jpg" below and kept; "a.png" gives ".png" and is skipped.
                String ext = dot >= 0 ? name.substring(dot) : "";
                ext = ext.toLowerCase();
                Log.e("extension",""+ext);
                if(ext.equals(".jpg")){
                    imagePaths.add(files[j].getAbsolutePath());
                }
            }
        }
    }

    public void getFromSdcard() {
        String aap_name=getResources().getString(R.string.app_name);
        String my_work=getString(R.string.nameart);

        File folder = new File(Environment.getExternalStorageDirectory(), aap_name + "/" + my_work);


        // Replaces the static list with a new object instead of clearing it, so anything still
        // holding the previous list keeps the previous contents.
        imagePaths=new ArrayList<String>();

        if (folder.isDirectory()) {
            File[] listFiles = folder.listFiles();
            if (listFiles == null) return;

            for (File file : listFiles) {

                // Every entry is added, with no extension check and no sorting.
                imagePaths.add(file.getAbsolutePath());

            }
        }

    }
}
