/*
 * Shows a web page in a full-screen WebView with JavaScript on, and keeps every followed link
 * inside the same view. The back key walks back through the page history first and leaves the
 * activity only when there is nothing left to go back to.
 */
package dev.arg.tribintang.goffi.logistik.kalendergrn;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.R;

public class KalenderGrn extends AppCompatActivity {
    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kalendergrn);
        webView = findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyBrowser());

        webView.loadUrl("https://logistik.example/purchasing/inquiry/calendar_grn.php?");

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //back button in phone - press
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps clicked links in this WebView: it loads the URL here and returns true to tell WebView
     * the load is handled, so no external browser is opened.
     */
    public class MyBrowser extends WebViewClient {
        private MyBrowser() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
