/*
 * Supplies square, center-cropped image views for an AbsListView and loads each path in the list
 * with Glide. The side length comes from half the screen width, computed once in the constructor.
 */
package app.sydalix.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.ralvodor.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class vfly_NameArtAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> arrayList;
    int width;


    public vfly_NameArtAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // On a 1080-pixel-wide screen this is 540, so each cell is 540 - 19 = 521 pixels square.
        width = displaymetrics.widthPixels / 2;
    }

    public int getCount() {

        return arrayList.size();
    }

    public Object getItem(int position) {
        // Returns the index, not the path string.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        ImageView imageView;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call and convertView is not reused. With a null root the
        // layout's own params are dropped, which is why explicit AbsListView params follow.
        View v = inflater.inflate(R.layout.vfly_workrow_image, null);
        v.setLayoutParams(new AbsListView.LayoutParams(width - 19, width - 19));
        ImageView imageView = (ImageView) v.findViewById(R.id.gridImage);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Glide.with(context).load(arrayList.get(position)).into(imageView);
        return v;
    }

}
