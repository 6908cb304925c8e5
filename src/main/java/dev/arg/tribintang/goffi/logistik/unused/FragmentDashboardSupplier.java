/*
 * Displays a heading and a bundled HTML page in a WebView; onCreateView stores the WebView and
 * turns on JavaScript and zoom before loadData opens the asset.
 */
package dev.arg.tribintang.goffi.logistik.unused;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FragmentDashboardSupplier  extends Fragment {
    public TextView tv;
    public static final String ASSET_PATH = "file:///android_asset/";
    private WebView webView;
    /**
     * Reads the stream to its end in 1024-byte chunks and returns the collected bytes, leaving
     * closing the stream to the caller.
     */
    private static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int count; (count = in.read(buffer)) != -1;)
            out.write(buffer, 0, count);
        return out.toByteArray();
    }
    /**
     * Appends the file name to ASSET_PATH, so it only works once onCreateView has set webView.
     */
    public void loadData(String data) {
        webView.loadUrl(ASSET_PATH + data);
        webView.requestFocusFromTouch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_activity, null);
        // Stored in a public field, so it is reachable from outside once onCreateView has run.
        tv = (TextView)rootView.findViewById(R.id.textView1);
        tv.setText("Top Suppliers");
        WebView webView = (WebView) rootView.findViewById(R.id.wv);
        this.webView=webView;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        loadData("supplier.html");
        return rootView;
    }

}
