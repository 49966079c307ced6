/*
 * Shows saved images full screen in a swipeable pager, with a page counter and back, share and
 * delete controls. The "nameart" extra picks which fragment's static path list to show, and the
 * static displayPosition picks the starting page. onCreate scales the controls against a 1080x1920
 * reference, points the adapter at that list and keeps the counter in step with the selected page.
 * Share and delete both act on the pager's current item. Delete asks for confirmation in a dialog,
 * removes the file, then opens vfly_MyWork and closes this screen instead of updating the pager.
 */
package app.ralvodor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.sydalix.fragments.vfly_NameArtFragment;
import app.sydalix.fragments.vfly_SmokeFragment;

import java.io.File;
import java.util.ArrayList;

public class vfly_WorkPreview extends AppCompatActivity {
    int SAVE = 10;
    /**
     * Read once in onCreate as the starting page and counter value; being static, it holds
     * whatever was last assigned to it, 0 by default.
     */
    public static int displayPosition;
    ViewPager mViewPager;
    File resFile;
    TextView txtCurPo, txtTotal;
    CustomPagerAdapter mCustomPagerAdapter;
    /**
     * Replaced in onCreate by a reference to a fragment's list, so this empty list is never shown;
     * the adapter and both handlers index into whichever list is assigned.
     */
    ArrayList<String> file = new ArrayList<>();
    DisplayMetrics metrics;
    int screenheight, screenwidth;
    RelativeLayout lay;
    ImageView img_back, img_delete, img_share;
    LinearLayout wFrame;
    boolean isNameArt;
    ImageButton no, yes;
    PopupWindow pwindo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vfly_work_preview);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
        // The field is still false here, so a missing extra falls back to the smoke list.
        isNameArt = getIntent().getBooleanExtra("nameart", isNameArt);
        if (isNameArt) {
            // Plain reference assignment: entries the fragment adds or removes later show up in
            // this list too.
            file = vfly_NameArtFragment.imagePaths;
        } else {
            file = vfly_SmokeFragment.imagePaths;
        }
        lay = (RelativeLayout) findViewById(R.id.lay);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        txtCurPo = (TextView) findViewById(R.id.txtCurPo);
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        wFrame = (LinearLayout) findViewById(R.id.wFrame);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        img_share = (ImageView) findViewById(R.id.img_share);

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        // Sizes scale from 88 px on a 1080x1920 reference with truncating integer division, e.g. a
        // 720x1280 screen gives 720*88/1080 = 58 wide and 1280*88/1920 = 58 high.
        param.width = screenwidth * 88 / 1080;
        param.height = screenheight * 88 / 1920;
        param.gravity = Gravity.CENTER;
        img_back.setLayoutParams(param);

        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) img_share.getLayoutParams();
        param2.width = screenwidth * 88 / 1080;
        param2.height = screenheight * 88 / 1920;
        param2.gravity = Gravity.CENTER;
        img_share.setLayoutParams(param2);

        LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) img_delete.getLayoutParams();
        param1.width = screenwidth * 88 / 1080;
        param1.height = screenheight * 88 / 1920;
        param1.gravity = Gravity.CENTER;
        img_delete.setLayoutParams(param1);

        // Width is used for both sides, so the frame is a square as wide as the screen, pinned to
        // the top.
        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) wFrame.getLayoutParams();
        param3.width = screenwidth;
        param3.height = screenwidth;
        param3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        wFrame.setLayoutParams(param3);

        mCustomPagerAdapter = new CustomPagerAdapter(this);
        mViewPager.setAdapter(mCustomPagerAdapter);
        // The counter text is taken from displayPosition directly; after this only onPageSelected
        // changes it.
        mViewPager.setCurrentItem(displayPosition);
        txtCurPo.setText(String.valueOf(displayPosition + 1));
        txtTotal.setText(String.valueOf(file.size()));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels) {
            }

            // Positions are 0-based while the counter is 1-based, so page 0 shows "1" next to the
            // total from file.size().
            public void onPageSelected(int position) {


                txtCurPo.setText(String.valueOf(position + 1));

            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The path is read at click time so it matches the page currently visible, not the
                // one first opened.
                final int currentFlow = mViewPager.getCurrentItem();
                resFile = new File(file.get(currentFlow));
                Intent share = new Intent(Intent.ACTION_SEND);
                // FileProvider needs an authority of packageName + ".provider" that is declared in
                // the manifest, and throws IllegalArgumentException for a file outside its
                // configured paths.
                Uri uri = FileProvider.getUriForFile(
                        vfly_WorkPreview.this,
                        vfly_WorkPreview.this.getPackageName() + ".provider",
                        resFile);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // The text joins the download string, app name and link prefix with tabs, and the
                // package name follows the link prefix with no separator.
                share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download) + "\t"
                        + getResources().getString(R.string.app_name) + "\t"
                        + getResources().getString(R.string.share_app_link) + getPackageName());
                startActivity(Intent.createChooser(share, getResources().getString(R.string.share_image)));

            }
        });
        img_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                delete_popup();
            }
        });
    }


    /**
     * left and right take a View so they can serve as click handlers; ViewPager clamps the target,
     * so going left from page 0 asks for -1 and stays on 0.
     */
    public void left(View v) {
        mViewPager.setCurrentItem(getItem(-1), true);
    }

    public void right(View v) {
        mViewPager.setCurrentItem(getItem(+1), true);
    }

    /**
     * Returns an offset from the current page without any range check; clamping is left to
     * ViewPager.
     */
    private int getItem(int i) {
        return mViewPager.getCurrentItem() + i;
    }

    /**
     * Builds the same share intent as the share button's listener, so a change to one should be
     * made to the other.
     */
    public void shareMe(View v) {
        resFile = new File(file.get(mViewPager.getCurrentItem()));
        Intent share = new Intent(Intent.ACTION_SEND);
        Uri uri = FileProvider.getUriForFile(
                vfly_WorkPreview.this,
                this.getPackageName() + ".provider",
                resFile);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download) + "\t"
                + getResources().getString(R.string.app_name) + "\t"
                + getResources().getString(R.string.share_app_link) + getPackageName());
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share_image)));
    }

    public void deleteMy(View v) {
        delete_popup();
    }

    /**
     * Each call builds a new dialog with its own listeners; its panel scales from 750x470 on the
     * 1080x1920 reference.
     */
    public void delete_popup() {
        final Dialog myDialog = new Dialog(vfly_WorkPreview.this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.getWindow().getDecorView()
                .setBackgroundColor(Color.TRANSPARENT);
        myDialog.setContentView(R.layout.vfly_dialog_delete);
        LinearLayout main_delete = (LinearLayout) myDialog.findViewById(R.id.main_delete);
        ImageView img_yes = (ImageView) myDialog.findViewById(R.id.img_yes);
        ImageView img_no = (ImageView) myDialog.findViewById(R.id.img_no);

        LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) main_delete.getLayoutParams();
        param3.width = screenwidth * 750 / 1080;
        param3.height = screenheight * 470 / 1920;
        param3.gravity = Gravity.CENTER;
        main_delete.setLayoutParams(param3);

        // One params object is applied to both buttons, so yes and no always get the same scaled
        // 270x110 size.
        LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams) img_yes.getLayoutParams();
        param4.width = screenwidth * 270 / 1080;
        param4.height = screenheight * 110 / 1920;
        param4.gravity = Gravity.CENTER;
        img_yes.setLayoutParams(param4);
        img_no.setLayoutParams(param4);

        img_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final int curr = mViewPager.getCurrentItem();
                String path = file.get(curr);
                resFile = new File(path);
                // The toast and media-scan broadcast happen only if the file exists and deletion
                // succeeds; otherwise nothing is reported, but the screen is still left below.
                if (resFile.exists()) {
                    if (resFile.delete()) {
                        Toast.makeText(vfly_WorkPreview.this, getResources().getString(R.string.delete), 100).show();
                        // Scanning the now-missing path lets the media store drop its entry for
                        // the deleted image.
                        Uri contentUri = Uri.fromFile(resFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
                    }
                }
                // The adapter is never told about the removal. The screen is left and vfly_MyWork
                // is started instead, with CLEAR_TOP reusing an instance already on the stack.
                Intent in = new Intent(vfly_WorkPreview.this, vfly_MyWork.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
                finish();
                myDialog.dismiss();
            }
        });
        img_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        myDialog.show();

    }

    /**
     * An inner class reading the outer file field, so its page count and images follow whichever
     * list onCreate assigned.
     */
    class CustomPagerAdapter extends PagerAdapter {
        Context mContext;
        private LayoutInflater mLayoutInflater;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return file.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page views are matched by identity; the cast requires the item layout's root to be a
            // LinearLayout, or it throws ClassCastException.
            return view == ((LinearLayout) object);
        }

        @SuppressLint("WrongConstant")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater is fetched again on every call and stored in the field, though only
            // this call uses it.
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = mLayoutInflater.inflate(R.layout.vfly_pager_item,
                    container, false);

            ImageView imageView = (ImageView) itemView
                    .findViewById(R.id.imageViewPager);

            // Each page decodes its file at full size when created; decodeFile returns null for a
            // missing or undecodable file, which leaves the page blank rather than failing.
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.get(position)));

            // PagerAdapter expects instantiateItem to add the view itself, and the returned view
            // is the key that isViewFromObject and destroyItem receive.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instantiateItem added; this cast also depends on the item
            // layout's root being a LinearLayout.
            container.removeView((LinearLayout) object);
        }
    }
}
