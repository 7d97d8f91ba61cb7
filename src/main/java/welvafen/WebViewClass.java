/*
 * Reuses the forgot-password layout only for its WebView, turns on built-in zoom so a large
 * picture can be pinched, and loads whatever address the starting intent carries.
 */
package welvafen;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;

/**
 * Shows the picture whose address comes in the "URL" extra, whole, in a WebView.
 */
public class WebViewClass extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
