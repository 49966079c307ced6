/*
 * Shows a fixed web page in a WebView with JavaScript enabled; on back it opens vfly_MainActivity
 * and closes itself.
 */
package app.ralvodor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

public class vfly_WebActivity extends Activity {
    private WebView webView;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.vfly_activity_web);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        webView = (WebView) findViewById(R.id.webView1);
        // WebView keeps JavaScript off by default, so it is switched on before the page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://app-blog.example/");
    }

    /**
     * Back never steps through the WebView's history; it always leaves for vfly_MainActivity.
     */
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, vfly_MainActivity.class));
        finish();
    }

    public void onResume() {
        super.onResume();
    }
}
