/*
 * Shows a list of frame models as RecyclerView cells and passes taps back to the hosting activity.
 * Each view holder sizes its images and container once, from fixed width and height values.
 * Binding loads the model's FramePath as a Uri through Glide with disk caching turned off. A click
 * hands the cell's position to itemClickOnGrid on the context, so the adapter must be built with a
 * vfly_SomkeFrameActivity.
 */
package app.sydalix.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ralvodor.R;
import app.ralvodor.vfly_FrameModel;
import app.ralvodor.vfly_SomkeFrameActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class vfly_Smoke_Image_Adapter extends RecyclerView.Adapter<vfly_Smoke_Image_Adapter.MyViewHolder> {

    /**
     * These sizes are fixed at 2000 and never read from the display, so each cell is always
     * 2000*310/1080 = 574 px wide and 2000*310/1920 = 322 px tall after integer division.
     */
    int screenheight = 2000;
    int screenwidth = 2000;
    Context context;
    ArrayList<vfly_FrameModel> list;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vfly_card_smoke, viewGroup, false));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_main;
        ImageView img_over;
        RelativeLayout relativeLayout;

        public MyViewHolder(View view) {
            super(view);
            this.img_main = (ImageView) view.findViewById(R.id.img_main);
            this.img_over = (ImageView) view.findViewById(R.id.img_over);
            this.relativeLayout = (RelativeLayout) view.findViewById(R.id.relative);
            // Both images get this one params object, so they always share the same size and
            // centering.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.img_over.getLayoutParams();
            layoutParams.width = (screenwidth * 310) / 1080;
            layoutParams.height = (screenheight * 310) / 1920;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.img_over.setLayoutParams(layoutParams);
            this.img_main.setLayoutParams(layoutParams);
            // The container gets the same 574 x 322 size, so the centred images fill it exactly.
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.relativeLayout.getLayoutParams();
            layoutParams2.width = (screenwidth * 310) / 1080;
            layoutParams2.height = (screenheight * 310) / 1920;
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.relativeLayout.setLayoutParams(layoutParams2);
        }
    }

    public vfly_Smoke_Image_Adapter(Context context, ArrayList<vfly_FrameModel> arrayList) {
        this.context = context;
        this.list = arrayList;
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        // DiskCacheStrategy.NONE means Glide writes nothing to its disk cache, so an image is
        // decoded again from the Uri after it leaves memory.
        Glide.with(this.context).load(Uri.parse(this.list.get(position).FramePath)).diskCacheStrategy(DiskCacheStrategy.NONE).into(myViewHolder.img_main);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            // The cast fails with ClassCastException if the adapter was built with any other kind
            // of context.
            public void onClick(View view) {
                ((vfly_SomkeFrameActivity) context).itemClickOnGrid(position);
            }
        });
    }

    /**
     * The list is the caller's own object, so items the caller adds only show after a notify call.
     */
    public int getItemCount() {
        return this.list.size();
    }

}
