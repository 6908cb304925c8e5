/*
 * Loads one sales order by its number and lets the user close it with a memo. onCreate takes the
 * number from saved state or the launching intent and starts APICall. APICall fetches the detail
 * off the main thread, then fills the header views and adds one inflated row per item. The save
 * button opens a memo dialog whose OK button runs CloseCommand. When the server reports status 200
 * the activity finishes with RESULT_OK, while a failed load finishes with RESULT_CANCELED. Both
 * tasks share the blockView and progressBar overlay, and the no and dialog fields carry state
 * between the steps.
 */
package dev.arg.tribintang.goffi.logistik.SO;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelPODcoumentDetailItem;
import dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments.ModelSODcoumentDetail;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.models.ModelCreateTransactionResult;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ActivityCloseSO extends AppCompatActivity {

	private LinearLayout linItem;
	private LinearLayout linTotaling;
	private LinearLayout linDeliveries;
	private TextView tvAlamatPengiriman;
	private ScrollView mainScroll;
	private TextView tvIconDocument,tvIconCalendar;
	private TextView tvName,tvIconNameCard,tvOrderComments,tvRefPemasok;
	private TextView tvAge;
	private TextView tvDocumentDate,tvDueDate,tvIconCalendar2;

	private TextView tvReferensi;
	private TextView txPONumber,tvDocCurrency,tvDocAmount;

	/**
	 * nf and df are one formatter; the cast exposes DecimalFormat so onCreate can set its fraction
	 * digits. nfQTy and dfQty likewise share one instance. Both use German marks.
	 */
	public NumberFormat nf = NumberFormat.getNumberInstance(new Locale("de", "DE"));
	public DecimalFormat df = (DecimalFormat) nf;
	public NumberFormat nfQTy = NumberFormat.getNumberInstance(new Locale("de","DE"));
	public DecimalFormat dfQty = (DecimalFormat)nfQTy;

	private View blockView;
	private ProgressBar progressBar;

	/**
	 * Sales order number, used for the detail fetch, the close request and the saved state.
	 */
	public String no;

	/**
	 * Memo dialog, kept in a field so CloseCommand can dismiss it after a successful close.
	 */
	private AlertDialog dialog;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_open_so_detail);
		if(getSupportActionBar() != null){
			getSupportActionBar().hide();
		}
		// Amounts show whole units only, so 1234567.8 is shown as 1.234.568; dfQty keeps up to two
		// decimals.
		df.setMaximumFractionDigits(0);
		dfQty.setMaximumFractionDigits(2);

		// Saved state takes precedence over the intent extras, so after recreation the number
		// stored in onSaveInstanceState is reloaded. One of the two must supply no, because extras
		// is dereferenced further down.
		Bundle extras = savedInstanceState;
		if(extras == null){
			Intent intent = getIntent();
			extras = intent.getExtras();
		}
		linItem = (LinearLayout) findViewById(R.id.linItem);
		linTotaling = (LinearLayout) findViewById(R.id.linTotaling);
		linDeliveries = (LinearLayout) findViewById(R.id.linPoDeliveries);

		blockView = findViewById(R.id.blockView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		tvOrderComments = (TextView)findViewById(R.id.tvOrderComments);
		tvAlamatPengiriman = (TextView)findViewById(R.id.tvAlamatPengiriman);

		tvIconDocument = (TextView) findViewById(R.id.tvIconDocument);
		mainScroll = (ScrollView)findViewById(R.id.mainScroll);

		txPONumber = (TextView) findViewById(R.id.txPONumber);
		tvDocCurrency = (TextView) findViewById(R.id.tvDocumentCurrency);
		tvDocAmount = (TextView) findViewById(R.id.tvTotalAmount);

		tvIconNameCard = (TextView)findViewById(R.id.tvIconNameCard);
		tvName = (TextView) findViewById(R.id.tvName);

		tvIconCalendar = (TextView)findViewById(R.id.tvIconCalendar);
		tvDocumentDate = (TextView) findViewById(R.id.tvDocumentDate);

		tvRefPemasok = (TextView)findViewById(R.id.tvRefPemasok);

		TextView btnSimpan = (TextView) findViewById(R.id.tvTombolSimpan);
		btnSimpan.setOnClickListener(onClickSimpanDO);

		tvIconNameCard.setTypeface(Util.getFont(Util.ICON,this));
		tvIconCalendar.setTypeface(Util.getFont(Util.ICON,this));
		tvIconDocument.setTypeface(Util.getFont(Util.ICON,this));

		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		no = extras.getString("no");
		// The fetch runs in the background and fills the views in onPostExecute; until then the
		// overlay and progress bar are shown.
		new APICall().execute(no);
	}

	public View.OnClickListener onClickSimpanDO = new View.OnClickListener() {
		@Override
		public void onClick(View v) {


			// Each tap builds a fresh dialog from the popup_alokasi layout and replaces the dialog
			// field. The layout's tvSisa and btnAdd are hidden, leaving only the memo field and
			// two buttons.
			AlertDialog.Builder dialogBox = new AlertDialog.Builder(ActivityCloseSO.this);

			//create the view
			LayoutInflater inflaterLayout = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popUpContent = inflaterLayout.inflate(R.layout.popup_alokasi, null);
			TextView headTitle = (TextView)popUpContent.findViewById(R.id.headTitle);
			TextView tvSisa = (TextView) popUpContent.findViewById(R.id.tvSisa);
			tvSisa.setVisibility(View.GONE);
			final EditText memo = (EditText) popUpContent.findViewById(R.id.etMaterial);
			Button btnOK = (Button) popUpContent.findViewById(R.id.btnOk);
			Button btnCancel = (Button) popUpContent.findViewById(R.id.btnCancel);
			ImageButton btnAdd = (ImageButton) popUpContent.findViewById(R.id.btnAdd);

			headTitle.setText("Memo");
			memo.setInputType(InputType.TYPE_CLASS_TEXT);
			btnOK.setText("Close SO");
			btnCancel.setText(android.R.string.cancel);
			btnAdd.setVisibility(View.GONE);

			dialogBox.setView(popUpContent);
			dialog = dialogBox.create();
			// Not cancelable, so the back key and outside taps do not close it; only Cancel or a
			// successful close does.
			dialog.setCancelable(false);

			// OK does not dismiss the dialog itself. It stays open while the request runs and
			// after a failure, so the user can retry or cancel.
			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The memo goes as typed; closeSODocument encodes it for the URL.
					new CloseCommand().execute(no,memo.getText().toString());
				}
			});

			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();

		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the number under the same key that onCreate reads back.
		outState.putString("no", no);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Appends one inflated row per item to linItem; a null list adds nothing. Open quantity is qty
	 * minus received, so qty 10, received 4 and price 2500 give an open quantity of 6, an open
	 * amount of 15.000 and a received total of 10.000. The order amount column copies
	 * tvDocAmount's text, so tvDocAmount must be filled before this runs.
	 */
	private void buildItem(List<ModelPODcoumentDetailItem> items) {
		if(items == null)
			return;

		for (int idx = 0; idx < items.size(); idx++) {

			ModelPODcoumentDetailItem item = items.get(idx);

			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.fragment_so_detail_item_b, null, false);
			TextView tvNamaMaterial = (TextView) view.findViewById(R.id.namaMaterial);
			TextView tvKodeMaterial = (TextView) view.findViewById(R.id.kodeMaterial);
			TextView tvQty = (TextView) view.findViewById(R.id.tvQty);
			TextView tvReceived = (TextView)view.findViewById(R.id.tvReceived);
			TextView tvOpenQty = (TextView)view.findViewById(R.id.tvOpenQty);
			TextView tvSatuan = (TextView) view.findViewById(R.id.tvSatuan);
			TextView tvSatuan2 = (TextView) view.findViewById(R.id.tvSatuan2);
			TextView tvSatuan3 = (TextView) view.findViewById(R.id.tvSatuan3);
			TextView tvAmount = (TextView) view.findViewById(R.id.hargax);
			TextView tvTotal = (TextView) view.findViewById(R.id.nilaiSubtotal);
			TextView tvOrderAmt = (TextView) view.findViewById(R.id.tvOrderAmt);
			TextView tvOpenAmt = (TextView) view.findViewById(R.id.tvOpenAmt);
			TextView tvTotalAmount = (TextView)view.findViewById(R.id.tvTotalAmount);

			tvAmount.setText(df.format(item.price));
			double openQty = item.qty-item.received;
			tvNamaMaterial.setText(item.namaMaterial);

			tvKodeMaterial.setText(item.nomorMaterial);
			tvQty.setText(String.valueOf(item.qty));
			tvReceived.setText(String.valueOf(item.received));
			tvOpenQty.setText(String.valueOf(openQty));

			// These unit views are optional in the row layout; tvSatuan3 is set only when
			// tvSatuan2 exists.
			if (tvSatuan != null)
				tvSatuan.setText(item.satuan);

			if (tvSatuan2 != null){
				tvSatuan2.setText(item.satuan);
				tvSatuan3.setText(item.satuan);
			}

			tvOrderAmt.setText(tvDocAmount.getText().toString());
			tvOpenAmt.setText(df.format(openQty * item.price));
			tvTotal.setText(df.format(item.price * item.received));

			linItem.addView(view);
		}

	}

	public class APICall extends AsyncTask<String, Void, Bundle> {

		private APICall() {}

		@Override
		public void onPreExecute() {
			// The overlay and spinner stay visible until onPostExecute hides them.
			blockView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public Bundle doInBackground(String... params) {
			// Runs off the main thread; the number is trimmed before the call.
			return new APICommunication(ActivityCloseSO.this).callSODocDetailAPI(params[0].trim());
		}

		@Override
		public void onPostExecute(Bundle result) {
			super.onPostExecute(result);
			blockView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			// The result bundle must hold returnCode, because a missing value fails the unboxing
			// cast to int.
			int returnCode = (int) result.get("returnCode");

			ModelSODcoumentDetail response = (ModelSODcoumentDetail) result.getSerializable("modelSODcoumentDetail");

			if (returnCode == 200 && response != null) {

				// When the current layout has no txPONumber view, the fields are rebound from a
				// freshly inflated fragment_document_detail, whose number view is txInvoiceNumber.
				if (txPONumber == null) {
					LayoutInflater inflater = getLayoutInflater();
					View view = inflater.inflate(R.layout.fragment_document_detail, null);
					linItem = (LinearLayout) view.findViewById(R.id.linItem);
					linTotaling = (LinearLayout) view.findViewById(R.id.linTotaling);
					linDeliveries = (LinearLayout) view.findViewById(R.id.linPoDeliveries);

					blockView = view.findViewById(R.id.blockView);
					progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

					tvOrderComments = (TextView) view.findViewById(R.id.tvOrderComments);
					tvAlamatPengiriman = (TextView) view.findViewById(R.id.tvAlamatPengiriman);

					tvIconDocument = (TextView) view.findViewById(R.id.tvIconDocument);
					mainScroll = (ScrollView) view.findViewById(R.id.mainScroll);

					txPONumber = (TextView) view.findViewById(R.id.txInvoiceNumber);
					tvDocCurrency = (TextView) view.findViewById(R.id.tvDocumentCurrency);
					tvDocAmount = (TextView) view.findViewById(R.id.tvTotalAmount);

					tvIconNameCard = (TextView) view.findViewById(R.id.tvIconNameCard);
					tvName = (TextView) view.findViewById(R.id.tvName);

					tvIconCalendar = (TextView) view.findViewById(R.id.tvIconCalendar);
					tvDocumentDate = (TextView) view.findViewById(R.id.tvDocumentDate);

					tvRefPemasok = (TextView) view.findViewById(R.id.tvRefPemasok);

					tvIconNameCard.setTypeface(Util.getFont(Util.ICON, ActivityCloseSO.this));
					tvIconCalendar.setTypeface(Util.getFont(Util.ICON, ActivityCloseSO.this));
					tvIconDocument.setTypeface(Util.getFont(Util.ICON, ActivityCloseSO.this));

				}

				// Header values; the amount goes through df, so it shows without decimals.
				txPONumber.setText("#" + response.no);
				tvDocCurrency.setText(response.currency);
				tvDocAmount.setText(df.format(response.amount));
				tvName.setText(response.deliverFromLocation);
				tvDocumentDate.setText(response.documentDate);
				tvRefPemasok.setText(response.reference);

				tvOrderComments.setText(response.orderComment);
				tvAlamatPengiriman.setText(response.alamatPengiriman);

				// Items are built after tvDocAmount is set, because each row copies its text.
				buildItem(response.items);

			} else {
				// A non-200 code or a missing detail ends the screen with RESULT_CANCELED after a
				// toast.
				Toast.makeText(ActivityCloseSO.this, "Kesalahan komunikasi dengan server", Toast.LENGTH_SHORT).show();
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		}
	}

	/**
	 * Sends the close request with the document number and the memo.
	 */
	public class CloseCommand extends AsyncTask<String, Void, Bundle> {

		private CloseCommand() {}

		@Override
		public void onPreExecute() {
			blockView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public Bundle doInBackground(String... params) {
			// params[0] is the order number and params[1] the memo, in the order the OK button
			// passes them.
			return new APICommunication(ActivityCloseSO.this).closeSODocument(params[0], params[1]);
		}

		@Override
		public void onPostExecute(Bundle result) {
			super.onPostExecute(result);
			blockView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			// getInt yields 0 when returnCode is absent, which falls into the communication error
			// branch.
			int returnCode = result.getInt("returnCode");

			ModelCreateTransactionResult response = (ModelCreateTransactionResult) result.getSerializable("modelCreateTransactionResult");

			if (returnCode == 200 && response !=  null) {
				// The server message is shown for any HTTP 200 reply. Only a status of "200"
				// dismisses the dialog and finishes with RESULT_OK; any other status leaves the
				// dialog open.
				Toast.makeText(ActivityCloseSO.this, response.message, Toast.LENGTH_SHORT).show();

				if(response.status.equals("200")){
					dialog.dismiss();
					setResult(RESULT_OK);
					ActivityCloseSO.this.finish();
				}


			} else {
				// On a communication failure the dialog stays open for another attempt.
				Toast.makeText(ActivityCloseSO.this, "Kesalahan komunikasi dengan server", Toast.LENGTH_SHORT).show();
			}

		}
	}

}
