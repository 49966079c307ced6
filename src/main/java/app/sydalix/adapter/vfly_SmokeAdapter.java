/*
 * Builds square, center-cropped image cells for an AbsListView from a list of paths loaded through
 * Glide, the same way vfly_NameArtAdapter does.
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

public class vfly_SmokeAdapter extends BaseAdapter
{
    Context context;
    ArrayList<String> arrayList;
    int width;

    public vfly_SmokeAdapter(Context context, ArrayList<String> arrayList)
    {
        this.context = context;
        this.arrayList = arrayList;
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // Computed once. Cells are width - 19 square, so on a 720-pixel-wide screen 720 / 2 = 360
        // gives 341 pixels.
        width = displaymetrics.widthPixels / 2;
    }

    public int getCount() {

        return arrayList.size();
    }

    public Object getItem(int position) {
        // getItem and getItemId both return the position itself.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder
    {
        ImageView imageView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent leaves the root without layout params, so they are set
        // explicitly below. Each call inflates a new view instead of recycling convertView.
        View v = inflater.inflate(R.layout.vfly_workrow_image, null);
        v.setLayoutParams(new AbsListView.LayoutParams(width - 19, width - 19));
        ImageView imageView = (ImageView) v.findViewById(R.id.gridImage);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(arrayList.get(position)).into(imageView);
        return v;
    }

}
