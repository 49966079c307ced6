package app.sydalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sydalix.custom.vfly_FrameModel;
import app.ralvodor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Feeds a grid of square thumbnails to an AdapterView. The side of each square is a third of the
 * screen width minus 10 px. getView reuses recycled views through a ViewHolder kept in the view
 * tag and loads each FramePath string through Glide without disk caching. notifyData rebuilds the
 * items from plain path strings and refreshes the grid.
 */
public class vfly_StickersAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	ArrayList<vfly_FrameModel> photoartList = new ArrayList<vfly_FrameModel>();
	int width, height;

	public vfly_StickersAdapter( Context c, ArrayList<vfly_FrameModel> fileList) {
		mInflater = LayoutInflater.from( c);
		photoartList = fileList;
		mContext = c;
		// For a 1080 px wide screen this gives 360, then 350, so each cell is 350 x 350 px.
		width = mContext.getResources().getDisplayMetrics().widthPixels;
        width = width / 3;
        width = width - 10;
        height = width;
	}

	@Override
	public int getCount() {
		return photoartList.size();
	}

	public Object getItem( int position) {
		return photoartList.get( position);
	}

	public long getItemId( int position) {
		return  position;
	}

	public View getView( int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			// Inflating with a null parent leaves no layout params, so explicit AbsListView params
			// set the square size.
			convertView = mInflater.inflate( R.layout.vfly_sub_background_imge_raw, null);
			convertView.setLayoutParams( new AbsListView.LayoutParams( width, height));
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById( R.id.ivpip_tiny);
	        holder.mylin = (LinearLayout) convertView.findViewById( R.id.mylin);
			convertView.setTag( holder);
			} else {
			holder = (ViewHolder) convertView.getTag();
			}
		// FIT_XY stretches each image to the square whatever its aspect ratio.
		holder.icon.setAdjustViewBounds( true);
		holder.icon.setScaleType( ImageView.ScaleType.FIT_XY);
		// Here the path string goes to Glide as it is, without parsing it to a Uri.
		Glide.with( mContext).load( photoartList.get( position).FramePath).diskCacheStrategy( DiskCacheStrategy.NONE).into(holder.icon);
		return convertView;
	}

	public void notifyData( ArrayList<String> fileList) {
		// A fresh list, so the list passed to the constructor stays as the caller left it.
		photoartList = new ArrayList<vfly_FrameModel>();
		// Every path becomes a model with IsAvailable true; an empty list clears the grid.
		for (String path : fileList) {
			photoartList.add(new vfly_FrameModel(path, true));
		}
		notifyDataSetChanged();
	}

	/**
	 * Views are looked up once per inflation and then reused through the tag.
	 */
	class ViewHolder {
		TextView title;
		ImageView icon;
		LinearLayout mylin;
	}
}
