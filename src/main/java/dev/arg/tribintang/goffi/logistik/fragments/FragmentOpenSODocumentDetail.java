/*
 * Loads one sales order by its "no" value and shows its header and item lines, then lets the user
 * enter a quantity per item and submit them as one transaction. onCreateView binds the views and
 * starts CallApi, which fetches the detail on a worker thread and hands the Bundle to
 * HandleAPIResult. HandleAPIResult posts back through the shared handler to fill the header and
 * build the item rows. Each row's text watcher writes the typed quantity straight into the shared
 * model's item objects. The save listener reads those values, so it depends on a successful load
 * having set modelSODcoumentDetail. It sends the JSON through CallApiCreateDO, whose result is
 * reported by handleHasilAPICreateGR.
 */
package dev.arg.tribintang.goffi.logistik.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.FragmentGRDocumentDetail;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ActivityPODocuments;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentDetailItem;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentDetailTotal;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSODcoumentDetail;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSODcoumentDetailDeliveries;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.models.ModelCreateGR;
import dev.arg.tribintang.goffi.logistik.models.ModelCreateGRItem;
import dev.arg.tribintang.goffi.logistik.models.ModelCreateTransactionResult;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentOpenSODocumentDetail extends Fragment
{
	/**
	 * Container that buildItem fills with one inflated row per order item.
	 */
	private LinearLayout linItem;

	/**
	 * Overlay that, together with progressBar, is shown while the detail request runs and hidden
	 * when its result is handled.
	 */
	private View blockView;
	private ProgressBar progressBar;
	private LinearLayout linTotaling,linDeliveries;
	private TextView tvAge,tvName,tvDueDate,tvRefPemasok,tvDocumentDate, 
	tvDocCurrency,tvReferensi,tvAlamatPengiriman,tvOrderComments;
	
	/**
	 * Set only by HandleAPIResult. Its items list is shared: the row text watchers write
	 * inputGRQty into these same objects, and onClickSimpanDO reads them back.
	 */
	private ModelSODcoumentDetail modelSODcoumentDetail;


	private TextView tvIconDocument,tvIconNameCard,tvIconCalendar,tvIconCalendar2;
	private ScrollView mainScroll;
	private ImageView lingkaran;
	/**
	 * Modal dialog shown only while the create-transaction request in CallApiCreateDO is in
	 * flight.
	 */
	public ProgressDialog pd;
	public RelativeLayout main;
	/**
	 * Created with no looper argument, so it is bound to the thread that constructs the fragment.
	 * Worker-thread results are posted through it so views are changed on that thread.
	 */
	public Handler handler = new Handler();
	
	/**
	 * Either the fragment arguments or the copy restored from saved state. It supplies "docNum",
	 * "no" and "namaPerusahaan".
	 */
	public Bundle bundle;
	private TextView txPONumber,tvDocAmount;
	public LayoutInflater linflate;

	private SessionManager sessionManager = new SessionManager();
	/**
	 * German locale groups with '.' and uses ',' as the decimal mark. nf and df are the same
	 * object, so settings applied to df change nf too.
	 */
	public NumberFormat nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
	public DecimalFormat df = (DecimalFormat)nf;
	/**
	 * Separate instance from nf, so its two-fraction-digit setting does not affect the money
	 * format in df.
	 */
	public NumberFormat nfQTy = NumberFormat.getNumberInstance(new Locale("de", "DE"));
	public DecimalFormat dfQty = (DecimalFormat)nfQTy;
	
	
	public FragmentOpenSODocumentDetail()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		linflate = inflater;
		// With no fraction digits, 12345.4 is shown as "12.345".
		df.setMaximumFractionDigits(0);
		dfQty.setMaximumFractionDigits(2);
		
		// Arguments take priority; the saved "xBundle" is only a fallback. If both are missing, a
		// placeholder layout is returned and no request is started.
		bundle = getArguments();
		View v = null;
		
		if (bundle == null)
		{
			if (savedInstanceState != null)
				bundle = savedInstanceState.getBundle("xBundle");
			
			if (bundle == null)
			{
				v = inflater.inflate(R.layout.fragment_no_doc_selected, null);
				return v;
			}
		}
		v= inflater.inflate(R.layout.fragment_open_so_detail, null);
		
		

		main = (RelativeLayout) v.findViewById(R.id.main);
		pd = new ProgressDialog(getActivity());
		linItem = (LinearLayout) v.findViewById(R.id.linItem);
		linTotaling = (LinearLayout) v.findViewById(R.id.linTotaling);
		linDeliveries = (LinearLayout) v.findViewById(R.id.linPoDeliveries);
		
		blockView = v.findViewById(R.id.blockView);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		
		tvOrderComments = (TextView) v.findViewById(R.id.tvOrderComments);
		
		tvAlamatPengiriman = (TextView) v.findViewById(R.id.tvAlamatPengiriman);
		tvIconDocument = (TextView) v.findViewById(R.id.tvIconDocument);
		mainScroll = (ScrollView) v.findViewById(R.id.mainScroll);
		txPONumber	= (TextView) v.findViewById(R.id.txPONumber);
		tvDocCurrency = (TextView) v.findViewById(R.id.tvDocumentCurrency);
		tvDocAmount = (TextView) v.findViewById(R.id.tvTotalAmount);

		tvIconNameCard = (TextView) v.findViewById(R.id.tvIconNameCard);
		tvName = (TextView) v.findViewById(R.id.tvName);

		tvIconCalendar = (TextView) v.findViewById(R.id.tvIconCalendar);

		tvDocumentDate = (TextView) v.findViewById(R.id.tvDocumentDate);
		tvRefPemasok = (TextView) v.findViewById(R.id.tvRefPemasok);

		// The save control shows an icon glyph, hence the icon typeface, and submits through
		// onClickSimpanDO.
		TextView tvTombolSimpan = (TextView) v.findViewById(R.id.tvTombolSimpan);
		tvTombolSimpan.setTypeface(Util.getFont(Util.ICON, getActivity()));
		tvTombolSimpan.setOnClickListener(onClickSimpanDO);

		tvIconNameCard.setTypeface(Util.getFont(Util.ICON, getActivity()));
		tvIconCalendar.setTypeface(Util.getFont(Util.ICON, getActivity()));
		tvIconDocument.setTypeface(Util.getFont(Util.ICON, getActivity()));
		// Both values are passed, but CallApi sends only the trimmed "no" value in the request.
		CallApi(bundle.getString("docNum"), bundle.getString("no"));

		return v;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{

	    // Stores the active bundle so that, when getArguments() returns null on recreation,
	    // onCreateView can still recover the document keys.
	    outState.putBundle("xBundle", bundle);
	    super.onSaveInstanceState(outState);
	}

	public void onBackPressed()
	{

	}
	/**
	 * The API call blocks, so it runs on a new thread. The overlay stays visible until
	 * HandleAPIResult hides it on the handler's thread.
	 */
	private void CallApi(final String noDokumen, final String no)
	{
		blockView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		new Thread()
		{
			public void run()
			{
				APICommunication apiCommunication = new APICommunication(getActivity());
				Bundle b = apiCommunication.callSODocDetailAPI(no.trim());
				HandleAPIResult(b);
			};
		}.start();
	}


	/**
	 * Adds one row per delivery. Tapping a row opens FragmentGRDocumentDetail with that delivery's
	 * no and nomor, which are passed as "no" and "docNum". A null list adds nothing.
	 */
	private void buildDeliveries(List<ModelSODcoumentDetailDeliveries>
										   listModelSODcoumentDetailDeliveries)
	{
		if (listModelSODcoumentDetailDeliveries == null )
			return;
		
		for (int i =0; i< listModelSODcoumentDetailDeliveries.size();i++)
		{
			// The final copy is needed so the click listener created in this iteration keeps its
			// own delivery.
			final ModelSODcoumentDetailDeliveries delivery =listModelSODcoumentDetailDeliveries.get(i);
			View view = linflate.inflate(R.layout.fragment_document_detail_deliver, null);
			TextView tvNomorDelivery = (TextView) view.findViewById(R.id.tvNomorDelivery);
			TextView tvTanggalDelivery = (TextView) view.findViewById(R.id.tvTanggalDelivery);
			TextView tvNo = (TextView) view.findViewById(R.id.tvNo);
			
			tvNomorDelivery.setText(delivery.nomor);
			tvTanggalDelivery.setText(delivery.deliveryDate);
			tvNo.setText(delivery.no);
			
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Fragment f = new FragmentGRDocumentDetail();
					Bundle b = new Bundle();
					b.putString("no", delivery.no);
					b.putString("docNum", delivery.nomor);
					f.setArguments(b);
					switchFragment(f);

				}
			});
			
			linDeliveries.addView(view);
		}
	}

	/**
	 * Builds one editable row per item. The open quantity is qty minus received, so qty 10 with 4
	 * received shows 6. A null list leaves the container empty.
	 */
	private void buildItem(List<ModelPODcoumentDetailItem> listModelPODcoumentDetailItem)
	{
		if (listModelPODcoumentDetailItem == null )
			return;
		
		for (int i =0; i< listModelPODcoumentDetailItem.size();i++)
		{
			final ModelPODcoumentDetailItem item =
					listModelPODcoumentDetailItem.get(i);
			View view = linflate.inflate(R.layout.fragment_so_detail_item_entry_do, null);
			final EditText etQtyToGR = (EditText) view.findViewById(R.id.etQtyToGR); 
			TextView tvNamaMaterial = (TextView) view.findViewById(R.id.namaMaterial);
			TextView tvKodeMaterial = (TextView) view.findViewById(R.id.kodeMaterial);
			TextView tvQty = (TextView) view.findViewById(R.id.tvQty);
			TextView tvReceived = (TextView) view.findViewById(R.id.tvReceived);
			TextView tvOpenQty = (TextView) view.findViewById(R.id.tvOpenQty);
			
			TextView tvSatuan = (TextView) view.findViewById(R.id.tvSatuan);
			TextView tvSatuan2 = (TextView) view.findViewById(R.id.tvSatuan2);
			TextView tvSatuan3 = (TextView) view.findViewById(R.id.tvSatuan3);
			TextView tvSatuan4 = (TextView) view.findViewById(R.id.tvSatuan4);
			
			TextView tvHarga = (TextView) view.findViewById(R.id.hargax);
			TextView tvNilaiSubtotal = (TextView) view.findViewById(R.id.nilaiSubtotal);

			tvNamaMaterial.setText(item.namaMaterial);
			tvKodeMaterial.setText(item.nomorMaterial);
			tvQty.setText(String.valueOf(item.qty));
			tvReceived.setText(String.valueOf(item.received));
			tvOpenQty.setText(String.valueOf(item.qty-item.received));
			tvSatuan.setText(item.satuan);
			
			// Only tvSatuan2 is tested. Where it exists, tvSatuan3 and tvSatuan4 are expected in
			// the same layout.
			if (tvSatuan2 !=null)
			{
				tvSatuan2.setText(item.satuan);
				tvSatuan3.setText(item.satuan);
				tvSatuan4.setText(item.satuan);
			}
			
			// The watcher stores the parsed value on the item object itself, so onClickSimpanDO
			// never has to read the EditText views.
			etQtyToGR.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start,
                                          int before, int count)
				{
					// Blank input counts as 0. A comma is read as the decimal separator, so "2,5"
					// and "2.5" both give 2.5. Text that still cannot be parsed counts as 0.
					try {
						if (s.toString().trim().length() ==0)
							item.inputGRQty = 0;
						else item.inputGRQty =
								Double.valueOf(s.toString().trim().replace(',', '.'));
					} catch (NumberFormatException nfe) { item.inputGRQty = 0; };
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after)     {}
				@Override
				public void afterTextChanged(Editable s) {}
			});

			// Price and line total go through the zero-fraction money format, while quantities
			// above are shown with String.valueOf.
			tvHarga.setText(df.format(item.price));
			tvNilaiSubtotal.setText(df.format(item.total));
			linItem.addView(view);
		}
	}
	/**
	 * Adds one description/amount row per total entry, with amounts in the money format; a null
	 * list adds nothing.
	 */
	private void buildTotals(List<ModelPODcoumentDetailTotal> listModelPODcoumentDetailTotal)
	{
		if (listModelPODcoumentDetailTotal == null )
			return;
		
		for (int i =0; i< listModelPODcoumentDetailTotal.size();i++)
		{
			ModelPODcoumentDetailTotal item = listModelPODcoumentDetailTotal.get(i);
			View view = linflate.inflate(R.layout.fragment_document_detail_totals, null);
			TextView tvDeskripsiTotal = (TextView) view.findViewById(R.id.tvDeskripsiTotal);
			TextView tvAmount = (TextView) view.findViewById(R.id.tvAmount);
			
			tvDeskripsiTotal.setText(item.description);
			tvAmount.setText(df.format(item.amount));
			
			linTotaling.addView(view);
		}
	}
	
	/**
	 * Called from the worker thread. All view work happens in the posted Runnable. The header is
	 * filled only when returnCode is 200 and the model was deserialized.
	 */
	public void HandleAPIResult(final Bundle bundleFromAPI)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					int returnCode = (Integer) bundleFromAPI.get("returnCode");
					modelSODcoumentDetail = (ModelSODcoumentDetail) bundleFromAPI.getSerializable("modelSODcoumentDetail");
					if ((returnCode == 200) && (modelSODcoumentDetail!=null))
					{
						// Passes the session data in the response to the session manager before
						// anything is shown.
						sessionManager.verifyLogonDataResponseFromServer(modelSODcoumentDetail.sessionData, getActivity());
						// If the header number view is still unbound, a fragment_document_detail
						// view is inflated and every field is rebound to it. txPONumber then comes
						// from txInvoiceNumber, so the setText calls below have targets.
						if (txPONumber==null)
						{
							View	v = linflate.inflate(R.layout.fragment_document_detail, null);
							linItem = (LinearLayout) v.findViewById(R.id.linItem);
							linTotaling = (LinearLayout) v.findViewById(R.id.linTotaling);
							linDeliveries = (LinearLayout) v.findViewById(R.id.linPoDeliveries);
							blockView = v.findViewById(R.id.blockView);
							progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
							tvOrderComments = (TextView) v.findViewById(R.id.tvOrderComments);
							tvAlamatPengiriman = (TextView) v.findViewById(R.id.tvAlamatPengiriman);
							tvIconDocument = (TextView) v.findViewById(R.id.tvIconDocument);
							mainScroll = (ScrollView) v.findViewById(R.id.mainScroll);
							txPONumber	= (TextView) v.findViewById(R.id.txInvoiceNumber);
							tvDocCurrency = (TextView) v.findViewById(R.id.tvDocumentCurrency);
							tvDocAmount = (TextView) v.findViewById(R.id.tvTotalAmount);

							tvIconNameCard = (TextView) v.findViewById(R.id.tvIconNameCard);
							tvName = (TextView) v.findViewById(R.id.tvName);

							tvIconCalendar = (TextView) v.findViewById(R.id.tvIconCalendar);

							tvDocumentDate = (TextView) v.findViewById(R.id.tvDocumentDate);
							tvRefPemasok = (TextView) v.findViewById(R.id.tvRefPemasok);


							tvIconNameCard.setTypeface(Util.getFont(Util.ICON, getActivity()));
							tvIconCalendar.setTypeface(Util.getFont(Util.ICON, getActivity()));
							tvIconDocument.setTypeface(Util.getFont(Util.ICON, getActivity()));
						}

						txPONumber.setText("#" + modelSODcoumentDetail.no);
						tvDocCurrency.setText(modelSODcoumentDetail.currency);
						tvDocAmount.setText(df.format(modelSODcoumentDetail.amount));
						// The company name comes from the arguments bundle, not from the response.
						tvName.setText(bundle.getString("namaPerusahaan"));
						tvDocumentDate.setText(modelSODcoumentDetail.documentDate);
						tvRefPemasok.setText
								(modelSODcoumentDetail.reference);
						tvOrderComments.setText
								(modelSODcoumentDetail.orderComment);
						tvAlamatPengiriman.setText(modelSODcoumentDetail.alamatPengiriman);
						buildItem(modelSODcoumentDetail.items);
					}
					else
					{
						// On failure the whole scrollable content is hidden, but the overlay and
						// spinner are still cleared below.
						mainScroll.setVisibility(View.GONE);
					}
					// Runs on both branches, so the loading overlay never stays up after a handled
					// response.
					blockView.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
				}
				catch (IllegalArgumentException eu) {}
			}});
	}


	/**
	 * Does nothing when the fragment is detached (activity null) or when the host is not
	 * ActivityPODocuments.
	 */
	private void switchFragment(Fragment newContent)
	{
		if (getActivity() == null)
			return;
		
		if (getActivity() instanceof ActivityPODocuments) 
		{
			ActivityPODocuments activityPODocuments = (ActivityPODocuments) getActivity();
			activityPODocuments.switchContent(newContent, true);
		} 
	}

	/**
	 * Builds one request entry for each item whose entered quantity is above zero; zero, blank and
	 * negative inputs are skipped. For example, inputs 0, 2.5 and 0 give a single entry with that
	 * item's noItem and qty 2.5.
	 */
	public View.OnClickListener onClickSimpanDO = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			ModelCreateGR mcgr = new ModelCreateGR();
			mcgr.items = new ArrayList<ModelCreateGRItem>();
			ModelCreateGRItem mcgrx;
			List<ModelPODcoumentDetailItem> listItem = modelSODcoumentDetail.items;
			mcgr.nomorPO = modelSODcoumentDetail.no;
			boolean aD = false;
			
			for (int i=0;i<listItem.size();i++)
			{
				ModelPODcoumentDetailItem itemX = listItem.get(i);
				mcgrx = new ModelCreateGRItem();
				mcgrx.item = itemX.noItem;
				mcgrx.qty = itemX.inputGRQty;
				if (mcgrx.qty>0)
				{
					mcgr.items.add(mcgrx);
					aD = true;
				}	
			}
			
			// If no item qualified, an alert asks the user to fill at least one quantity and no
			// request is sent.
			if (aD==false)
			{
				AlertDialog.Builder bx = new AlertDialog.Builder(getActivity());
				bx.setPositiveButton("OK", null);
				bx.setMessage("Isikan quantity DO pada 1 atau lebih item SO");
				bx.show();
				return;
			}
			
			// The payload is the Gson serialization of mcgr. The endpoint is the base_url string
			// resource plus a fixed path.
			final String json = new Gson().toJson(mcgr);
			final String url= getActivity().getString(R.string.base_url) +
			"wsdl_batik/form/so_receive_items1.php?";
			
			CallApiCreateDO(url,json);

			// Posted rather than shown inline, so the JSON toast appears after the click handler
			// returns and independently of the request's outcome.
			handler.post(new Runnable() 
			{
				@Override
				public void run()
				{
					Toast.makeText(getActivity(),json,Toast.LENGTH_LONG).show();
				}
			});
			
		}
	};
	
	
	/**
	 * Shows the blocking dialog, then runs createTransaction on a new thread. The result always
	 * ends in handleHasilAPICreateGR, which dismisses the dialog.
	 */
	private void CallApiCreateDO(final String url, final String json)
	{
		pd.setMessage("Harap tunggu...");
		pd.show();
		
		new Thread()
		{
			public void run()
			{
				APICommunication apiCommunication =
						new APICommunication(getActivity());	
				Bundle b = apiCommunication.createTransaction(url, json);
				handleHasilAPICreateGR(b);
			};
		}.start();
	}
	
	/**
	 * Checks run in order and the first failure stops with an alert: HTTP-style code 200, then a
	 * deserialized result, then a status that parses to 1. Only if all pass is the saved
	 * transaction number shown.
	 */
	private void handleHasilAPICreateGR(final Bundle bundleFromAPI)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Dismissed before any branch, so every outcome closes the waiting dialog.
				pd.dismiss();
				AlertDialog.Builder bx = new AlertDialog.Builder(getActivity());
				bx.setPositiveButton("OK", null);
				
				int returnCode =bundleFromAPI.getInt("returnCode");
				if (returnCode != 200)
				{
					bx.setMessage("kesalahan komunikasi dengan server.");
					bx.show();
					return;
				}
				
				ModelCreateTransactionResult mctr = (ModelCreateTransactionResult) bundleFromAPI.getSerializable("modelCreateTransactionResult");
				if (mctr==null)
				{
					bx.setMessage("kesalahan komunikasi dengan server.");
					bx.show();
					return;
				}
				
				// Status arrives as text and is parsed; any value other than 1 shows the server's
				// own message.
				if (Integer.valueOf(mctr.status)!=1)
				{
					bx.setMessage(mctr.message);
					bx.show();
					return;
				}
				else
				{
					// After a successful save the whole content area is hidden, so the filled form
					// is no longer shown behind the confirmation.
					main.setVisibility(View.GONE);
				}
				
				bx.setMessage("GR nomor " + mctr.noTransaksiTersimpan + " tersimpan");
				bx.show();
			}
		});
	}
}
