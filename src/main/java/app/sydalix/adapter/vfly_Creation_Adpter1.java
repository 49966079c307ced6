/*
 * Builds the same thumbnail grid as vfly_Creation_Adpter: screen size is read once in the
 * constructor and each new holder scales its row from it. onBindViewHolder loads the row's path
 * with Glide and sets a tap handler that opens vfly_WorkPreview. The tap differs only in sending
 * nameart as true, and the index again travels through the static
 * vfly_WorkPreview.displayPosition.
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

public class vfly_Creation_Adpter1 extends RecyclerView.Adapter<vfly_Creation_Adpter1.MyViewHolder> {
    Context context;
    ArrayList<String> arr_lst1 = new ArrayList<>();
    DisplayMetrics metrics;
    int screenheight, screenwidth;

    public vfly_Creation_Adpter1(Context context, ArrayList<String> arr_lst) {
        // Keeps the caller's list by reference, not a copy; getItemCount and binding read it
        // directly.
        this.arr_lst1 = arr_lst;
        this.context = context;
        metrics = this.context.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the row itself, while the row still gets
        // layout params built for parent.
        MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vfly_single_album_row, parent, false));
        return viewHolder;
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
            // The box is 500 of 1080 wide and 500 of 1920 high: on a 1440 by 2560 screen that is
            // 666 by 666 pixels after truncation.
            layoutParams.width = screenwidth * 500 / 1080;
            layoutParams.height = screenheight * 500 / 1920;
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            galleryImage.setLayoutParams(layoutParams);
            // img reuses galleryImage's LayoutParams object, so the two match in size and
            // centering.
            img.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams mainlnr = (LinearLayout.LayoutParams) layout_main.getLayoutParams();
            mainlnr.width = screenwidth * 500 / 1080;
            mainlnr.height = screenheight * 500 / 1920;
            mainlnr.gravity=Gravity.CENTER;
            layout_main.setLayoutParams(mainlnr);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Glide's disk cache is turned off, so each load that memory cannot serve reads the file
        // at the path.
        Glide.with(this.context).load(arr_lst1.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.galleryImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("path3", "" + arr_lst1.get(position));
                Intent intent = new Intent(context, vfly_WorkPreview.class);
                // Set before startActivity. This static is shared with vfly_Creation_Adpter, so
                // whichever adapter was tapped last sets it.
                vfly_WorkPreview.displayPosition = position;
                intent.putExtra("my_Creation","Creation");
                intent.putExtra("nameart",true);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arr_lst1.size();
    }
}
