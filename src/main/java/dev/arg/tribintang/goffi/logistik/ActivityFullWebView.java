/*
 * Full-screen page that loads the URL from the intent extra "link" into a WebView created in code,
 * with the title and icon text from the same extras. The close button finishes the activity.
 * printThisView sends a WebView's content to the system print service.
 */
package dev.arg.tribintang.goffi.logistik;

import android.content.Context;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.appUtility.Util;

public class ActivityFullWebView extends AppCompatActivity {

    /**
     * The WebView's print adapter goes to PrintManager as a job named "print this doc", with
     * default print attributes.
     */
    private void printThisView(WebView view) {
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);


        PrintDocumentAdapter printAdapter =
                view.createPrintDocumentAdapter();

        printManager.print("print this doc", printAdapter,
                new PrintAttributes.Builder().build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_web);

        getSupportActionBar().hide();

        TextView tvIcon = (TextView)this.findViewById(R.id.tvIcon);
        tvIcon.setTypeface(Util.getFont(Util.ICON, this));

        TextView tvTitle = (TextView)this.findViewById(R.id.tvTitle);


        Button btnClose = (Button)this.findViewById(R.id.btnClose);
        btnClose.setTypeface(Util.getFont(Util.ICON, this));
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle bundle = this.getIntent().getExtras();

        // The extras must be present. A missing "link" passes null to loadUrl.
        String link = bundle.getString("link");
        String title = bundle.getString("title");
        String icon = bundle.getString("icon");
        int zoomDensity = bundle.getInt("zoomDensity");
        tvIcon.setText(icon);
        tvTitle.setText(title);

        // Created in code, then added to the llWeb container so it fills it in both directions.
        WebView mWebView = new WebView(this);
        ((LinearLayout) findViewById(R.id.llWeb)).addView(mWebView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mWebView.setWebViewClient(new WebViewClient() {

            // Returning false makes the WebView load the request itself, so followed links stay on
            // this screen.
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            // Only logs the finished URL. Nothing on screen changes when a page completes.
            public void onPageFinished(WebView view, String url) {
                Log.e("webView", "page finished loading " + url);

            }
        });
        mWebView.loadUrl(link);
    }

}
