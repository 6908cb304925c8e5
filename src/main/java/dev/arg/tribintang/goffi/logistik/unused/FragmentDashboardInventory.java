/*
 * Shows a "Most Produced" header above a WebView that loads the asset page production.html with
 * JavaScript and zoom enabled. loadData takes any file name under the app's assets, so after
 * onCreateView the same fragment can show another page. Before onCreateView runs, webView is null.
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

public class FragmentDashboardInventory extends Fragment {
	public static final String ASSET_PATH = "file:///android_asset/";

	private WebView webView;

	/**
	 * Reads the stream fully in 1024-byte chunks, keeps only the bytes each read filled, and
	 * leaves the stream open.
	 */
	private static byte[] readFully(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int number;
		while ((number = in.read(buffer)) != -1) {
			out.write(buffer, 0, number);
		}
		return out.toByteArray();

	}

	public void loadData(String filename) {
		webView.loadUrl("file:///android_asset/"+filename);
		webView.requestFocusFromTouch();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.main_activity, null);
		TextView tv = (TextView) view.findViewById(R.id.textView1);
		tv.setText("Most Produced");

		// Get the web view from the layout
		webView = (WebView) view.findViewById(R.id.wv);

		WebSettings webSettings = webView.getSettings();

		// Enable JavaScript and multi-touch zooming
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);


		loadData("production.html");

		return view;
	}
}
