/*
 * Shows, in a WebView, the password-reset page whose address is stored under "forgetPassword" in
 * the "URL" preferences, keeping a progress dialog up while pages load and turning on built-in
 * zoom.
 */
package welvafen;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ForgetPassword extends ActionBarActivity {
    /**
     * Created by the first page start and reused until a page finishes.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        WebView webView = (WebView) findViewById(R.id.webView);
        SharedPreferences sharedPrefer = getSharedPreferences("URL", MODE_PRIVATE);
        // url is null if the key was never stored.
        String url = sharedPrefer.getString("forgetPassword", null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // One dialog is shown until the page finishes, however often a redirect starts it.
                if (progress == null || !progress.isShowing()) {
                    progress = ProgressDialog.show(ForgetPassword.this, "Please Wait", "Refreshing");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Relies on onPageStarted having created the dialog before any page finishes.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
        webView.loadUrl(url);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.invokeZoomPicker();
    }
}
