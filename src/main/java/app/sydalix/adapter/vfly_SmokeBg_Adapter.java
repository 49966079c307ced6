/*
 * Shows background bitmaps in a RecyclerView for vfly_Effect_Activity and marks the selected one.
 * The selection lives in the static vfly_Utils.bg_pos, so it is shared beyond this adapter
 * instance. Each bind overlays effect_bg1 on img1 only for the row at that index. A tap calls the
 * activity's setBG, stores the index and rebinds every row.
 */
package app.sydalix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ralvodor.R;
import app.ralvodor.vfly_Effect_Activity;
import app.ralvodor.vfly_Utils;

import java.util.ArrayList;

public class vfly_SmokeBg_Adapter extends RecyclerView.Adapter<vfly_SmokeBg_Adapter.MyViewHolder> {
    Context context;
    DisplayMetrics metrics;
    /**
     * These are fixed values, not read from the device: every row is 1000*134/1080 = 124 pixels
     * wide and 3000*134/1920 = 209 high on any screen.
     */
    int screenheight =3000, screenwidth=1000;
    /**
     * The bitmaps are held in memory and shown directly, with no Glide loading.
     */
    ArrayList<Bitmap> ic_bg;

    public vfly_SmokeBg_Adapter(Context context, ArrayList<Bitmap> ar) {
        this.context = context;
        this.ic_bg=ar;
        metrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vfly_card_bg, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        if (vfly_Utils.bg_pos==position) {
            myViewHolder.img1.setImageResource(R.drawable.effect_bg1);
        } else {
            // Clearing the overlay matters because holders are recycled and may still show it from
            // an earlier row.
            myViewHolder.img1.setImageDrawable(null);
        }

        myViewHolder.img.setImageBitmap(ic_bg.get(position));
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((vfly_Effect_Activity) context).setBG(position);
                // The context cast above throws ClassCastException unless context is a
                // vfly_Effect_Activity. setBG runs before the selection is stored.
                myViewHolder.img1.setImageResource(R.drawable.effect_bg1);
                vfly_Utils.bg_pos = position;
                // Rebinds all rows so the previously selected row loses its overlay.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return ic_bg.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img, img1;
        RelativeLayout relative;

        public MyViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
            relative = (RelativeLayout) itemView.findViewById(R.id.relative);

            RelativeLayout.LayoutParams rlr = (RelativeLayout.LayoutParams) relative.getLayoutParams();
            rlr.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlr.width = screenwidth * 134 / 1080;
            rlr.height = screenheight * 134 / 1920;
            relative.setLayoutParams(rlr);

            RelativeLayout.LayoutParams llnr = (RelativeLayout.LayoutParams) img.getLayoutParams();
            llnr.addRule(RelativeLayout.CENTER_IN_PARENT);
            llnr.width = screenwidth * 134 / 1080;
            llnr.height = screenheight * 134 / 1920;
            img.setLayoutParams(llnr);

            // img1 sits centered over img at the same size, so the overlay covers the thumbnail
            // exactly.
            RelativeLayout.LayoutParams inr = (RelativeLayout.LayoutParams) img1.getLayoutParams();
            inr.addRule(RelativeLayout.CENTER_IN_PARENT);
            inr.width = screenwidth * 134 / 1080;
            inr.height = screenheight * 134 / 1920;
            img1.setLayoutParams(inr);
        }
    }
}
