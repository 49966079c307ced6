/*
 * Shows image paths as fixed-size thumbnails in a RecyclerView and opens vfly_WorkPreview on a
 * tap. Screen size is read once in the constructor and scales the row of each new holder.
 * onBindViewHolder loads the row's path with Glide and sets the tap handler, which passes the
 * index through the static vfly_WorkPreview.displayPosition rather than an intent extra.
 */
package app.sydalix.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ralvodor.R;
import app.ralvodor.vfly_WorkPreview;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class vfly_Creation_Adpter extends RecyclerView.Adapter<vfly_Creation_Adpter.MyViewHolder> {
    Context context;
    /**
     * The constructor stores the caller's list object itself, so the item count follows that list.
     */
    ArrayList<String> arr_lst1 = new ArrayList<>();
    DisplayMetrics metrics;
    /**
     * Screen size in pixels, read once in the constructor; holders created later still use these
     * values.
     */
    int screenheight, screenwidth;

    public vfly_Creation_Adpter(Context context, ArrayList<String> arr_lst) {
        this.arr_lst1 = arr_lst;
        this.context = context;
        metrics = this.context.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vfly_single_album_row, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // DiskCacheStrategy.NONE skips Glide's disk cache, so the file at the path is read again
        // unless the image is still in memory.
        Glide.with(this.context).load(arr_lst1.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.galleryImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("path3", "" + arr_lst1.get(position));
                // Written before startActivity; vfly_Creation_Adpter1 writes the same static
                // field.
                vfly_WorkPreview.displayPosition = position;
                Intent intent = new Intent(context, vfly_WorkPreview.class);
                intent.putExtra("my_Creation","Creation");
                // false here and true in vfly_Creation_Adpter1; otherwise the two launches match.
                intent.putExtra("nameart",false);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arr_lst1.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView galleryImage, img;
        RelativeLayout layout_main;

        public MyViewHolder(View itemView) {
            super(itemView);
            galleryImage = (ImageView) itemView.findViewById(R.id.galleryImage);
            img = (ImageView) itemView.findViewById(R.id.img);
            layout_main = (RelativeLayout) itemView.findViewById(R.id.main);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) galleryImage.getLayoutParams();
            // On a 720 by 1280 screen this gives 720*500/1080 = 333 wide and 1280*500/1920 = 333
            // high, truncated by integer division.
            layoutParams.width = screenwidth * 500 / 1080;
            layoutParams.height = screenheight * 500 / 1920;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            galleryImage.setLayoutParams(layoutParams);
            // Both images share one LayoutParams object, so they get the same size and centering.
            img.setLayoutParams(layoutParams);

            // Throws ClassCastException unless the parent of main in vfly_single_album_row is a
            // LinearLayout.
            LinearLayout.LayoutParams mainlnr = (LinearLayout.LayoutParams) layout_main.getLayoutParams();
            mainlnr.width = screenwidth * 500 / 1080;
            mainlnr.height = screenheight * 500 / 1920;
            mainlnr.gravity=Gravity.CENTER;
            layout_main.setLayoutParams(mainlnr);
        }
    }
}
