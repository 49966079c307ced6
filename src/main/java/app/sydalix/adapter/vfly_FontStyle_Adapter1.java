/*
 * Lists font samples in a RecyclerView for vfly_TextEdit. Each bind draws tv_font in the font at
 * fonts/ plus the entry at its position. A tap runs notifyDataSetChanged and then passes that
 * index to vfly_TextEdit.setFontStyle. Rows carry no visible selection marker: the holder hides
 * img1 once and binding never shows it.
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

import app.sydalix.nameart.vfly_TextEdit;
import app.ralvodor.R;

public class vfly_FontStyle_Adapter1 extends RecyclerView.Adapter<vfly_FontStyle_Adapter1.MyViewHolder> {
    Context context;
    /**
     * Asset file names under fonts; the array length gives getItemCount.
     */
    String[] fontstyle;
    String ttf;
    DisplayMetrics metrics;
    int screenheight, screenwidth,pos=0;

    public vfly_FontStyle_Adapter1(Context context, String[] fontstyle) {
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
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // createFromAsset loads the font again on every bind and throws if fonts/ has no file by
        // that name.
        ttf = "fonts/" + fontstyle[position];
        holder.tv_font.setTypeface(Typeface.createFromAsset(context.getAssets(), ttf));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If context is null nothing happens. Otherwise it must be a vfly_TextEdit,
                // because the cast below throws ClassCastException for any other type.
                if (context != null) {
                    pos=position;
                    notifyDataSetChanged();
                    ((vfly_TextEdit) context).setFontStyle(position);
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
            // Rows are wide and short, 180 of 1080 by 90 of 1920: on a 720 by 1280 screen that is
            // 120 by 60 pixels, and on 1080 by 1920 exactly 180 by 90.
            mainlnr.width = screenwidth*180/1080;
            mainlnr.height = screenheight * 90 / 1920;
            mainlnr.gravity = Gravity.CENTER;
            main.setLayoutParams(mainlnr);

            RelativeLayout.LayoutParams llnr = (RelativeLayout.LayoutParams) img.getLayoutParams();
            llnr.addRule(RelativeLayout.CENTER_IN_PARENT);
            llnr.width = screenwidth * 180 / 1080;
            llnr.height = screenheight * 90 / 1920;
            img.setLayoutParams(llnr);

            RelativeLayout.LayoutParams inr = (RelativeLayout.LayoutParams) img1.getLayoutParams();
            inr.addRule(RelativeLayout.CENTER_IN_PARENT);
            inr.width = screenwidth * 180 / 1080;
            inr.height = screenheight * 90 / 1920;
            img1.setLayoutParams(inr);
            // Hidden here, and onBindViewHolder never touches img1, so it stays hidden.
            img1.setVisibility(View.GONE);
            // Every row gets the same font_bg background on img.
            img.setBackgroundResource(R.drawable.font_bg);
        }
    }
}
