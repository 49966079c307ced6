/*
 * Adapter for a grid of square thumbnails, backed by its own copy of a vfly_FrameModel list. Each
 * cell loads FramePath with Glide, shows a download badge when IsAvailable is false, and forwards
 * taps to vfly_SomkeFrameActivity.itemClickOnGrid. The context must be that activity, because the
 * click handler casts it.
 */
package app.ralvodor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class vfly_SomkeImageAdapter extends BaseAdapter {

    /**
     * Filled by addAll in the constructor, so items added to the caller's list later do not reach
     * this adapter.
     */
    ArrayList<vfly_FrameModel> photoartList = new ArrayList<>();
    private LayoutInflater mInflater;
    public Context mContext;

    int width,height;
    int screenwidth,screenheight;
    DisplayMetrics displayMetrics;

    public vfly_SomkeImageAdapter(Context context, ArrayList<vfly_FrameModel> list) {
        mInflater = LayoutInflater.from(context);
        photoartList.addAll(list);
        mContext = context;

        displayMetrics = mContext.getResources().getDisplayMetrics();
        screenwidth = displayMetrics.widthPixels;

        // Half the screen width minus 10 px, which gives 530 px on a 1080-px screen; height equals
        // width, so cells are square.
        width=(screenwidth/2)-10;
        height=width;
    }

    @Override
    public int getCount() {
        return photoartList.size();
    }

    @Override
    public Object getItem(int i) {
        return photoartList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh view is inflated only when no recycled view is passed in; a recycled view brings
        // its holder back through the tag.
        if (view == null) {
            // Inflating with a null parent drops the layout's root size, which is why the size is
            // set explicitly on the next line.
            view = mInflater.inflate(R.layout.vfly_img_raw, null);
            view.setLayoutParams(new AbsListView.LayoutParams(width, height));
            holder = new ViewHolder();

            holder.icon = (ImageView) view.findViewById(R.id.ivpip_tiny);
            holder.iv_download = (ImageView) view.findViewById(R.id.iv_download);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Glide
                .with(mContext)
                .load(photoartList.get(i).FramePath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.icon);

        // Both branches set the visibility, so a recycled cell never keeps the badge state of its
        // previous item.
        if (photoartList.get(i).IsAvailable) {
            holder.iv_download.setVisibility(View.GONE);
        }else{
            holder.iv_download.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind, so a recycled cell always reports the position i
        // it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((vfly_SomkeFrameActivity)mContext).itemClickOnGrid(i);
            }
        });

        return view;
    }

    class ViewHolder {
        ImageView icon, iv_download;
        TextView title;
    }
}
