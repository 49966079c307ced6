/*
 * Lists font samples in a RecyclerView for vfly_Effect_Activity and marks the chosen one. Each
 * bind draws tv_font in the asset font at its position and shows img1 only on the row whose index
 * equals pos. A tap updates pos, rebinds every row through notifyDataSetChanged so the old marker
 * disappears, and passes the index to the activity's setFontStyle.
 */
package app.sydalix.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ralvodor.R;
import app.ralvodor.vfly_Effect_Activity;

public class vfly_FontStyle_Adapter extends RecyclerView.Adapter<vfly_FontStyle_Adapter.MyViewHolder> {
    Context context;
    /**
     * Font file names in the assets folder fonts; the array length is the row count.
     */
    String[] fontstyle;
    /**
     * Rebuilt on each bind, so it holds the path of the last bound row, not the selected one.
     */
    String ttf;
    DisplayMetrics metrics;
    /**
     * pos starts at 0, so the first row is marked before any tap.
     */
    int screenheight, screenwidth,pos=0;

    public vfly_FontStyle_Adapter(Context context, String[] fontstyle) {
        this.context = context;
        this.fontstyle = fontstyle;
        metrics = context.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vfly_card_font_style, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        if (pos==position) {
            myViewHolder.img1.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.img1.setVisibility(View.GONE);
        }

        // An entry X.ttf becomes fonts/X.ttf; createFromAsset throws if no such asset exists.
        ttf = "fonts/" + fontstyle[position];
        myViewHolder.tv_font.setTypeface(Typeface.createFromAsset(context.getAssets(), ttf));
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null) {
                    // Shows the marker at once; the rebind that follows draws it again from pos.
                    myViewHolder.img1.setVisibility(View.VISIBLE);
                    pos=position;
                    notifyDataSetChanged();
                    ((vfly_Effect_Activity) context).setFontStyle(position);

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return fontstyle.length;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_font;
        ImageView img, img1;
        RelativeLayout main;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_font = (TextView) itemView.findViewById(R.id.tv_font);
            main = (RelativeLayout) itemView.findViewById(R.id.main);
            img1 = (ImageView) itemView.findViewById(R.id.img1);
            img = (ImageView) itemView.findViewById(R.id.img);

            LinearLayout.LayoutParams mainlnr = (LinearLayout.LayoutParams) main.getLayoutParams();
            // The box is 134 of 1080 by 134 of 1920: on a 720 by 1280 screen that is 89 by 89
            // pixels after truncation.
            mainlnr.width = screenwidth* 134 / 1080;
            mainlnr.height = screenheight * 134 / 1920;
            mainlnr.gravity = Gravity.CENTER;
            main.setLayoutParams(mainlnr);

            RelativeLayout.LayoutParams llnr = (RelativeLayout.LayoutParams) img.getLayoutParams();
            llnr.addRule(RelativeLayout.CENTER_IN_PARENT);
            llnr.width = screenwidth * 134 / 1080;
            llnr.height = screenheight * 134 / 1920;
            img.setLayoutParams(llnr);

            // img1 is the selection marker and covers the same centered box as img.
            RelativeLayout.LayoutParams inr = (RelativeLayout.LayoutParams) img1.getLayoutParams();
            inr.addRule(RelativeLayout.CENTER_IN_PARENT);
            inr.width = screenwidth * 134 / 1080;
            inr.height = screenheight * 134 / 1920;
            img1.setLayoutParams(inr);

        }
    }
}
