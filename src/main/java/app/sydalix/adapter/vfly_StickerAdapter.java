/*
 * Shows sticker images in a RecyclerView whose cells are sized from the real display. The
 * constructor reads the display metrics once. Each view holder then scales its container and image
 * by 300/1080 of the width and 300/1920 of the height. Binding loads each FramePath as a Uri
 * through Glide without disk caching. Tapping a sticker stores its position, rebinds every row and
 * then calls addSticker on the context, which must be a vfly_StickerGrid.
 */
package app.sydalix.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.sydalix.custom.vfly_FrameModel;
import app.sydalix.nameart.vfly_StickerGrid;
import app.ralvodor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class vfly_StickerAdapter extends RecyclerView.Adapter<vfly_StickerAdapter.MyViewHolder> {
    /**
     * Set to the tapped position in the click handler.
     */
    int pos = 0;
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    ArrayList<vfly_FrameModel> stickerBMP = new ArrayList<>();
    Context context;
    DisplayMetrics metrics;
    int screenheight, screenwidth;

    @Override
    public vfly_StickerAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vfly_card_sticker, viewGroup, false);
        return new vfly_StickerAdapter.MyViewHolder(itemView);
    }

    public vfly_StickerAdapter(Context context, ArrayList<vfly_FrameModel> FramePath) {
        this.context = context;
        this.stickerBMP = FramePath;
        // Metrics are read only here, so later rotation does not resize cells: 1080x1920 gives
        // 300x300 cells and 1440x2560 gives 400x400.
        metrics = context.getResources().getDisplayMetrics();
        this.screenheight = this.metrics.heightPixels;
        this.screenwidth = this.metrics.widthPixels;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_select;
        RelativeLayout layout;
        ImageView img_sticker;

        public MyViewHolder(View v) {
            super(v);
            layout = (RelativeLayout) v.findViewById(R.id.layout);
            img_sticker =  v.findViewById(R.id.img_sticker);
            // The cast assumes the layout's parent in vfly_card_sticker is a LinearLayout; any
            // other parent throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.width = (screenwidth * 300) / 1080;
            layoutParams.height = (screenheight * 300) / 1920;
            layoutParams.gravity = Gravity.CENTER;
            layout.setLayoutParams(layoutParams);
            // The image takes the container's exact size and is centred, so it fills the cell.
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) img_sticker.getLayoutParams();
            layoutParams2.width = (screenwidth * 300) / 1080;
            layoutParams2.height = (screenheight * 300) / 1920;
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            img_sticker.setLayoutParams(layoutParams2);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Glide.with(context).load(Uri.parse(stickerBMP.get(position).FramePath)).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.img_sticker);
        holder.img_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener keeps the position from bind time; notifyDataSetChanged rebinds all
                // rows before addSticker is called.
                pos = position;
                notifyDataSetChanged();
                ((vfly_StickerGrid) context).addSticker(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickerBMP.size();
    }
}
