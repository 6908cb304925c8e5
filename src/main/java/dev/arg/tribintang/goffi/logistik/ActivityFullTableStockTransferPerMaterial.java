/*
 * Shows a caller-supplied list of ModelData under a titled header with a partner icon. Tapping a
 * row fetches the AP document list for that row's customerCode on a background thread. On success
 * it opens ActivityAPDocuments with the response and the row's dataItems; on failure it shows an
 * alert. The data list is kept in a field so the click handler can find the tapped item.
 */
package dev.arg.tribintang.goffi.logistik;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ActivityAPDocuments;
import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.ModelAPDcoumentList;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.fragments.FullTableAdapter;
import dev.arg.tribintang.goffi.logistik.models.ModelData;
import dev.arg.tribintang.goffi.logistik.models.ModelDataItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ActivityFullTableStockTransferPerMaterial extends AppCompatActivity {
	
	private XYMultipleSeriesRenderer xyMultipleRenderer;
	private XYMultipleSeriesDataset xyMultipleDataset;
	private CategorySeries categorySeries;
	private DefaultRenderer defaultRenderer;
	private List<ModelData> data;
	private ProgressDialog pd;
	private Fragment mContent;
	private SessionManager sessionManager = new SessionManager();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_full_table);
		
		sessionManager.pemeriksaanPakSatpam(this);
		
		getSupportActionBar().hide();
		
		ListView lv = (ListView) findViewById(R.id.list);
		TextView txNotFound = (TextView) findViewById(R.id.txNotFound);
		TextView tvIconNotFound = (TextView) findViewById(R.id.tvIconNotFound);
		tvIconNotFound.setTypeface(Util.getFont(Util.ICON, this));
		
		Bundle extras = getIntent().getExtras();
		// Stored in a field, not a local, because onItemClick looks rows up in it later.
		data = (List<ModelData>) extras.getSerializable("data");
		String headerTitle = extras.getString("title");
		ArrayList<HashMap<String,Object>> listItem = new ArrayList<>();
		
		
		if(data==null){
			tvIconNotFound.setVisibility(View.VISIBLE);
			txNotFound.setVisibility(View.VISIBLE);
			return;
		}
		
		// Empty data is handled like null data: the not-found views show, and no header, adapter
		// or click listener is set.
		if(data.size()==0){
			tvIconNotFound.setVisibility(View.VISIBLE);
			txNotFound.setVisibility(View.VISIBLE);
			return;
		}
		
		for (int i=0;i<data.size();i++){
			HashMap<String, Object> map = new HashMap<>();
			map.put("title", data.get(i).dataTitle);
			map.put("subtitle", data.get(i).dataSubTitle);
			listItem.add(map);
		}
		
		View headerTable = getLayoutInflater().inflate(R.layout.table_header, null);
		TextView headerText = (TextView) headerTable.findViewById(R.id.headerText);
		// The header's icon view is switched to the icon font and given the icon_partner glyph.
		TextView textView6 = (TextView) headerTable.findViewById(R.id.textView6);
		textView6.setTypeface(Util.getFont(Util.ICON, this));
		textView6.setText(R.string.icon_partner);
		
		
		headerText.setText(headerTitle);
		FullTableAdapter adapter = new FullTableAdapter(this,
				R.layout.activity_full_table_item,listItem, data);
		
		lv.addHeaderView(headerTable);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(onItemClick);
	}
	
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			// position 0 is the table header
			if (i < 1) {
				return;
			}
			// The header sits at position 0, so the position is moved down by one; a tap at
			// position 3 reads data.get(2).
			i = i-1;
			String customerCode = data.get(i).customerCode;
			List<ModelDataItem> dataItem = data.get(i).dataItems;
			callApiAPDocList(customerCode, dataItem);
		}
	};
	
	/**
	 * The progress dialog and the Handler are both created on the calling thread; when that is the
	 * UI thread, as it is for the click listener, the Handler posts back to it. The network call
	 * itself runs on a new Thread.
	 */
	private void callApiAPDocList(final String customerCode, final List<ModelDataItem> dataItem){
		final APICommunication apiCommunication = new APICommunication(this);
		pd = ProgressDialog.show(ActivityFullTableStockTransferPerMaterial.this, "", "Harap Tunggu...");
		final Handler handler = new Handler();
		Thread t = new Thread(){
			@Override
			public void run() {
				final Bundle result = apiCommunication.getAPDocumentList(true,customerCode);
				
				// Success needs both returnCode 200 and a non-null model; anything else goes to
				// the alert branch.
				if ((result.getInt("returnCode") == 200) && (result.get("modelAPDcoumentList") != null)) {
					handler.post(new Runnable() {
						public void run() {
							try{
								// The IllegalArgumentException is caught and ignored; dismiss
								// throws it when the dialog's window is no longer attached.
								pd.dismiss();
							}catch (IllegalArgumentException ex){
							
							}
						}
					});
					ModelAPDcoumentList modelPurchaseRequest = (ModelAPDcoumentList) result.get("modelAPDcoumentList");
					// The session data from the response is checked before the document screen
					// opens.
					sessionManager.verifyLogonDataResponseFromServer(modelPurchaseRequest.sessionData, ActivityFullTableStockTransferPerMaterial.this);
					Bundle bundle = new Bundle();
					bundle.putSerializable("modelAPDcoumentList", modelPurchaseRequest);
					// The cast needs the runtime list behind dataItem to be Serializable, or it
					// throws ClassCastException.
					bundle.putSerializable("dataItem", (Serializable) dataItem);
					Intent subActivity = new Intent(ActivityFullTableStockTransferPerMaterial.this,
							ActivityAPDocuments.class);
					subActivity.putExtras(bundle);
					startActivity(subActivity);
				}else{
					// The alert is only built on the worker thread; showing it happens in the
					// posted Runnable on the Handler's thread.
					final AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityFullTableStockTransferPerMaterial.this);
					dialog.setMessage("Kesalahan komunikasi dengan server")
							.setCancelable(true)
							.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
								                    final int id) {
									dialog.dismiss();
								}
							});
					
					handler.post(new Runnable() {
						public void run() {
							try {
								// The progress dialog is dismissed before the alert is shown, and
								// both calls share one try, so a failed dismiss also skips the
								// alert.
								pd.dismiss();
								dialog.show();
							}catch (IllegalArgumentException ex){
							
							}
						}
					});
				}
			}
		};
		
		// No reference to the thread is kept, so a request cannot be cancelled once it has
		// started.
		t.start();
	}
	
}
