/*
 * Lets the user type a line of text and style it with a font from the assets fonts folder and a
 * color from a color seek bar, passing everything back through static fields of vfly_Utils. On
 * open, any text in vfly_Utils.textFrom is shown with the typeface and color stored there.
 * setFontStyle stores each chosen font in vfly_Utils.font_type, and the seek bar stores each color
 * in vfly_Utils.text_color. next then copies the text to add_text and font_type to type_face and
 * finishes with RESULT_OK. The font and color buttons toggle two panels, of which at most one is
 * visible.
 */
package app.sydalix.nameart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sydalix.adapter.vfly_FontStyle_Adapter1;
import app.ralvodor.R;
import app.ralvodor.vfly_Utils;

import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.io.IOException;
import java.util.ArrayList;

public class vfly_TextEdit extends Activity implements View.OnClickListener {
    EditText edit_text;
    ImageView font, color, img_done, img_back;
    RelativeLayout rl_font, rl_color;
    RelativeLayout layout_contain, layout_bottom;
    String text;
    LinearLayout fontLayout;

    ProgressDialog pd;
    DisplayMetrics metrics;
    Animation Anim;
    Typeface typeFace;


    int tv_color;
    ArrayList<RelativeLayout> ll_font = new ArrayList<>();
    int screenWidth = 0, screenHeight = 0;
    int pos = 0;
    String[] fontlist;
    RecyclerView rcv_font;
    ColorSeekBar colorSeekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);



        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.vfly_text_edit);

        // Screen size is read before findViewByID because that method scales every view from
        // screenWidth and screenHeight.
        metrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        colorSeekBar = (ColorSeekBar) findViewById(R.id.colorSeekBar);
        rcv_font = findViewById(R.id.rcv_font);

        findViewByID();

        String text = vfly_Utils.textFrom;
        // matches("") is true only for empty text, so the previous text, typeface and color are
        // restored only when textFrom holds something; the cursor is then placed after the last
        // character.
        if (!text.matches("")) {
            edit_text.setText(text);
            Selection.setSelection(edit_text.getText(), edit_text.getText().length());
            edit_text.setTypeface(vfly_Utils.type_face);
            edit_text.setTextColor(vfly_Utils.text_color);
        }
        try {
            fontlist = getAssets().list("fonts");
        } catch (IOException e) {

        }

        // The adapter gets the same fontlist array that setFontStyle indexes, so a position in
        // this list maps to fontlist[pos].
        vfly_FontStyle_Adapter1 fontStyle_adapter = new vfly_FontStyle_Adapter1(this, fontlist);
        rcv_font.setAdapter(fontStyle_adapter);
        rcv_font.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                updateColor(color);
                tv_color = color;
                vfly_Utils.text_color = color;
            }
        });

    }

    public void findViewByID() {
        layout_contain = (RelativeLayout) findViewById(R.id.layout_contain);
        layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_done = (ImageView) findViewById(R.id.img_done);
        img_back.setOnClickListener(this);

        rl_font = (RelativeLayout) findViewById(R.id.rl_font);
        // Both option panels start hidden; onClick opens them one at a time.
        rl_font.setVisibility(View.GONE);
        rl_color = (RelativeLayout) findViewById(R.id.rl_color);
        rl_color.setVisibility(View.GONE);
        edit_text = (EditText) findViewById(R.id.edit_text);
        img_done.setOnClickListener(this);

        RelativeLayout.LayoutParams txtParams = (RelativeLayout.LayoutParams) layout_contain.getLayoutParams();
        // Widths scale from a 1080-wide reference and heights from a 1920-high one. layout_contain
        // takes the full screen width and, on a 1280-high screen, 1280*220/1920 = 146 px of
        // height.
        txtParams.width = (screenWidth * 1080) / 1080;
        txtParams.height = (screenHeight * 220) / 1920;
        txtParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout_contain.setLayoutParams(txtParams);

        RelativeLayout.LayoutParams bottomParam = (RelativeLayout.LayoutParams) layout_bottom.getLayoutParams();
        bottomParam.width = (screenWidth * 1080) / 1080;
        bottomParam.height = (screenHeight * 220) / 1920;
        bottomParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout_bottom.setLayoutParams(bottomParam);

        LinearLayout.LayoutParams backParams = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        backParams.width = (screenWidth * 88) / 1080;
        backParams.height = (screenHeight * 88) / 1920;
        backParams.gravity = Gravity.CENTER;
        img_back.setLayoutParams(backParams);
        // img_back and img_done share one LayoutParams object, so both get the same size, 88x88 at
        // reference scale.
        img_done.setLayoutParams(backParams);

        font = (ImageView) findViewById(R.id.font);
        font.setOnClickListener(this);
        color = (ImageView) findViewById(R.id.color);
        color.setOnClickListener(this);
        LinearLayout.LayoutParams fontParam = (LinearLayout.LayoutParams) color.getLayoutParams();
        fontParam.width = (screenWidth * 320) / 1080;
        fontParam.height = (screenHeight * 110) / 1920;
        fontParam.gravity = Gravity.CENTER;
        // font and color share fontParam, taken from color's params, at 320x110 reference size.
        font.setLayoutParams(fontParam);
        color.setLayoutParams(fontParam);

        LinearLayout.LayoutParams toolParam = (LinearLayout.LayoutParams) edit_text.getLayoutParams();
        toolParam.width = (screenWidth * 800) / 1080;
        toolParam.height = (screenHeight * 410) / 1920;
        toolParam.gravity = Gravity.CENTER;
        edit_text.setLayoutParams(toolParam);

    }


    public void updateColor(int bgTextColor) {
        edit_text.setTextColor(bgTextColor);
    }

    /**
     * Copies the typed text to vfly_Utils.add_text and whatever typeface font_type holds into
     * type_face. The result Intent carries no extras, so the caller reads these fields.
     */
    public void next() {
        Intent intent = new Intent();
        vfly_Utils.add_text = edit_text.getText().toString();
        vfly_Utils.type_face = vfly_Utils.font_type;
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void setFontStyle(int pos) {
        // pos indexes fontlist. The file is loaded from the asset path fonts/<name> and stored in
        // vfly_Utils.font_type until next copies it into type_face.
        String font_name = fontlist[pos];
        typeFace = getTextTypeface(font_name);
        vfly_Utils.font_type = typeFace;
        edit_text.setTypeface(typeFace);

    }
    public Typeface getTextTypeface(String assetPath) {
        return Typeface.createFromAsset(getAssets(), "fonts/" + assetPath);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_done:
                next();
                break;
            case R.id.font:
                // Tapping the font button closes its panel if it is open; otherwise it hides the
                // color panel first, so the two panels never show together.
                if (rl_font.getVisibility() == View.VISIBLE) {
                    rl_font.setVisibility(View.GONE);
                } else {
                    if (rl_color.getVisibility() == View.VISIBLE) {
                        rl_color.setVisibility(View.GONE);
                    }
                    rl_font.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.color:
                // Same toggle as the font button, with the two panels swapped.
                if (rl_color.getVisibility() == View.VISIBLE) {
                    rl_color.setVisibility(View.GONE);
                } else {
                    if (rl_font.getVisibility() == View.VISIBLE) {
                        rl_font.setVisibility(View.GONE);
                    }
                    rl_color.setVisibility(View.VISIBLE);
                }
                break;
        }


    }




}
