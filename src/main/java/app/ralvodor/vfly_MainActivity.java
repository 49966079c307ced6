/*
 * Shows the main menu from R.layout.vfly_main and keeps the screen on while it is shown. Each of
 * the three image views starts one screen with an explicit Intent: start opens vfly_StartActivity,
 * work opens vfly_MyWork and more opens vfly_WebActivity.
 */
package app.ralvodor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main menu and launcher: opens the start screen, the saved work and the web page.
 */
public class vfly_MainActivity extends AppCompatActivity {

    ImageView start, work, more;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vfly_main);
        // The flag keeps the display from sleeping while this window is visible; nothing here
        // clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The casts throw a ClassCastException if the layout gives these ids to views that are not
        // ImageViews.
        start = (ImageView) findViewById(R.id.start);
        work = (ImageView) findViewById(R.id.work);
        more = (ImageView) findViewById(R.id.more);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(vfly_MainActivity.this, vfly_StartActivity.class));
            }
        });

        work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(vfly_MainActivity.this, vfly_MyWork.class));
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(vfly_MainActivity.this, vfly_WebActivity.class));
            }
        });
    }
}
