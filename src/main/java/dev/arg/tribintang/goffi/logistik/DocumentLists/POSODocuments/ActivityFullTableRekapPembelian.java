/*
 * Shows a purchase recap table (supplier, material, quantity, received) from a model passed in the
 * launching intent, and lets the user load a new recap for a chosen date range. The filter popup's
 * calendar pickers store the chosen start and end dates in two fields as yyyy-MM-dd strings. Those
 * strings feed both the recap request and the per-row request. Each network call runs on its own
 * thread and posts its UI work back through a Handler. Tapping a row fetches that supplier's PO
 * document list and opens ActivityPODocuments with it. Row positions index straight into `data`,
 * so `data` and `list` must be replaced together.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.models.ModelDataItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import com.roomorama.caldroid.CaldroidFragment;
import org.achartengine.renderer.DefaultRenderer;
import com.roomorama.caldroid.CaldroidListener;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ActivityFullTableRekapPembelian extends AppCompatActivity {

    /**
     * Stays null when the first dataset is null or empty, and is replaced with a new instance
     * after every successful filter request.
     */
    private FullTableAdapterRekapPembelian fullTableAdapter;
    /**
     * One map per recap item, keyed "supplier", "material", "qty" and "received". Entry i always
     * describes `data` entry i.
     */
    private ArrayList<HashMap<String, Object>> list;
    /**
     * Backing items for the rows; onItemClick reads `kodeSuplier` from here by list position.
     */
    private List<ModelDataRekapPembelianItem> data;
    private Fragment mContent;
    /**
     * Shared progress dialog. The filter OK button and callApiPODocList each assign a new one, and
     * the posted UI code dismisses whichever is current.
     */
    private ProgressDialog pd;
    private ListView listView;
    private TextView tvNotFound, tvIconNotFound;
    private SessionManager sessionManager = new SessionManager();

    private XYMultipleSeriesRenderer xyMultipleRenderer;
    private XYMultipleSeriesDataset xyMultipleDataset;
    private DefaultRenderer defaultRenderer;
    private CategorySeries categorySeries;

    /**
     * Filled from the "link" intent extra in onCreate.
     */
    private String lilnkToAPIRerkapPembelian;

    //private buat bagian Filter
    private String paramTanggalSampai;
    /**
     * Both dates are null until a calendar pick sets them. They are written only together with the
     * matching text field, so a non-empty field means its value here is set.
     */
    private String paramTanggalAwal;

    /**
     * Builds a fresh popup dialog on every click. The date fields are made non-focusable, so text
     * can enter them only through the calendar handlers.
     */
    public View.OnClickListener onFilterClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // get the date filter popup view
            LayoutInflater layoutInflaterAndroid = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View promptView = layoutInflaterAndroid.inflate(R.layout.popup_input_tanggal, null);


            final Button btnCancel = promptView.findViewById(R.id.btnCancel);
            final Button btnOk = promptView.findViewById(R.id.btnOk);
            final EditText etTanggalDari = promptView.findViewById(R.id.etTanggalDari);
            final EditText etTanggalSampai = promptView.findViewById(R.id.etTanggalSampai);
            final TextView txHeadTitle = promptView.findViewById(R.id.headTitle);
            // The header text of the shared popup layout is overridden for this screen.
            txHeadTitle.setText("Lengkapilah Filter Pencarian");

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityFullTableRekapPembelian.this);

            // set the popup view to alertdialog builder
            alertDialogBuilder.setView(promptView);

            // create an alert dialog
            final AlertDialog alertDialog = alertDialogBuilder.create();

            TextView tvCalIcon = promptView.findViewById(R.id.tvIconCalendar);
            TextView tvCalIcon2 = promptView.findViewById(R.id.tvIconCalendar2);
            TextView tvSupIcon = promptView.findViewById(R.id.tvIconGudang);

            // The icon TextViews display glyphs from the icon font, so they need that typeface.
            tvCalIcon.setTypeface(Util.getFont(Util.ICON, ActivityFullTableRekapPembelian.this));
            tvCalIcon2.setTypeface(Util.getFont(Util.ICON, ActivityFullTableRekapPembelian.this));
            tvSupIcon.setTypeface(Util.getFont(Util.ICON, ActivityFullTableRekapPembelian.this));

            etTanggalDari.setFocusable(false);
            etTanggalSampai.setFocusable(false);

            // "B" means the picked start date must be on or before the end field. The next call
            // uses "A", so the end date must be on or after the start field. Each field checks the
            // other one only when the other already holds text.
            setTanggalHandler(promptView, etTanggalDari, "B", etTanggalSampai);
            setTanggalHandler(promptView, etTanggalSampai, "A", etTanggalDari);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check runs on the visible texts. The request below uses the stored
                    // yyyy-MM-dd fields, which were set alongside those texts.
                    if (etTanggalDari.getText().toString().length() == 0 || etTanggalSampai.getText().toString().length()==0) {
                        Toast.makeText(ActivityFullTableRekapPembelian.this, "Filter pencarian harus dilengkapi.", Toast.LENGTH_SHORT).show();
                    } else {
                        alertDialog.dismiss();

                        // The list stays hidden until a new result arrives. It stays hidden if the
                        // request fails or returns no rows.
                        listView.setVisibility(View.GONE);

                        pd = ProgressDialog.show(ActivityFullTableRekapPembelian.this, "", "Harap tunggu");
                        tvIconNotFound.setVisibility(View.GONE);
                        tvNotFound.setVisibility(View.GONE);

                        callApiRekapPembelian(paramTanggalAwal, paramTanggalSampai);


                    }
                }

            });


            // show it
            alertDialog.show();
        }
    };

    /**
     * `headerDatas` is not read. The request runs on a background thread, and `handler` is created
     * here on the calling (main) thread, so the posted runnables touch the dialogs on the UI
     * thread.
     */
    private void callApiPODocList(List<ModelDataItem> headerDatas, String kodeSupplier, String docNomer, String tglDocumen) {
        final APICommunication apiCommunication = new APICommunication(this);
        pd = ProgressDialog.show(this, "", "Harap Tunggu...");
        final Handler handler = new Handler();
        Thread thread = new Thread() {
            @Override
            public void run() {
                final Bundle bundleFromAPI = apiCommunication.getPODocumentList(kodeSupplier, docNomer, tglDocumen);
                int returnCode = bundleFromAPI.getInt("returnCode");
                Object o = bundleFromAPI.get("modelPODcoumentList");
                // Success needs both HTTP-style code 200 and a non-null model under
                // "modelPODcoumentList". Anything else shows the communication-error dialog.
                if (returnCode == 200 && o != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The IllegalArgumentException catch swallows a failure to cancel the
                            // progress dialog, for example when its window is already detached.
                            try {
                                if (pd.isShowing()) {
                                    pd.cancel();
                                }
                            } catch (IllegalArgumentException iae) {
                            }
                        }
                    });

                    ModelPODcoumentList data = (ModelPODcoumentList) bundleFromAPI.get("modelPODcoumentList");
                    // The server's session data is checked before the next screen is opened.
                    sessionManager.verifyLogonDataResponseFromServer(data.sessionData, ActivityFullTableRekapPembelian.this);

                    Bundle bundle = new Bundle();
                    // The whole model goes to ActivityPODocuments as a Serializable extra under
                    // the same key.
                    bundle.putSerializable("modelPODcoumentList", data);
                    Class<?> destinationClass = ActivityPODocuments.class;
                    Intent intent = new Intent(ActivityFullTableRekapPembelian.this, destinationClass);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(ActivityFullTableRekapPembelian.this);
                    dialog.setMessage("Kesalahan komunikasi dengan server")
                            .setCancelable(true)
                            .setPositiveButton("Oke", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                pd.dismiss();
                                dialog.show();
                            } catch (IllegalArgumentException iae) {
                            }
                        }
                    });
                }

            }
        };
        thread.start();

    }

    /**
     * Only the network call runs off the UI thread. The whole result is read and applied inside
     * the runnable posted to `uiHandler`, which belongs to the main thread that created it.
     */
    private void callApiRekapPembelian(final String tanggalDari, final String tanggalSampai) {
        final Handler uiHandler = new Handler();
        Thread callAPI = new Thread() {
            @Override
            public void run() {
                final APICommunication apiCommunication = new APICommunication(ActivityFullTableRekapPembelian.this);
                final Bundle bundleFromRekapAPI = apiCommunication.callRerkapPembelian(tanggalDari, tanggalSampai);
                int returnCode = bundleFromRekapAPI.getInt("returnCode");

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int returnCode = bundleFromRekapAPI.getInt("returnCode");
                            ModelDataRekapPembelian rekapPembelian = (ModelDataRekapPembelian) bundleFromRekapAPI.getSerializable("modelDataRekapPembelian");

                            // A missing model or a code other than 200 shows the not-found views.
                            // In that branch the list stays as the filter click left it.
                            if (returnCode == 200 && rekapPembelian != null) {
                                sessionManager.verifyLogonDataResponseFromServer(rekapPembelian.sessionData, ActivityFullTableRekapPembelian.this);
                                List<ModelDataRekapPembelianItem> dataRekap = rekapPembelian.data;

                                // A null and an empty item list are handled the same way. The
                                // not-found views appear, the list is hidden, and the progress
                                // dialog is dismissed before the early return skips the dismiss at
                                // the end.
                                if (dataRekap == null) {
                                    tvIconNotFound.setVisibility(View.VISIBLE);
                                    tvNotFound.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    pd.dismiss();
                                    return;
                                } else if (dataRekap.size() == 0) {
                                    listView.setVisibility(View.GONE);
                                    tvIconNotFound.setVisibility(View.VISIBLE);
                                    tvNotFound.setVisibility(View.VISIBLE);
                                    pd.dismiss();
                                    return;
                                }
                                List<String> dateList = new ArrayList<>();
                                // `list` is cleared in place, and the old adapter is told at once,
                                // so it never draws rows from the cleared list.
                                list.clear(); // penting, buang dulu semua
                                if (fullTableAdapter != null) {
                                    fullTableAdapter.notifyDataSetChanged();
                                }
                                if (dataRekap != null && dataRekap.size() > 0) {
                                    for (int idx = 0; idx < dataRekap.size(); idx++) {
                                        HashMap<String, Object> temp = new HashMap<>();
                                        temp.put("supplier", dataRekap.get(idx).supplier);
                                        temp.put("material", dataRekap.get(idx).deskripsiMaterial);
                                        temp.put("qty", dataRekap.get(idx).qty);
                                        temp.put("received", dataRekap.get(idx).received);
                                        list.add(temp);
                                    }
                                    // `data` is replaced in the same step as `list`, so a later
                                    // tap at position i still reads the supplier shown in row i.
                                    data = dataRekap;
                                    // A new adapter is built instead of reusing the old one. In
                                    // onCreate, an empty first dataset leaves `fullTableAdapter`
                                    // null.
                                    fullTableAdapter = new FullTableAdapterRekapPembelian(ActivityFullTableRekapPembelian.this, R.layout.activity_full_table_item_rekap_pembelian, list, dataRekap);
                                    listView.setAdapter(fullTableAdapter);
                                    // The click listener is attached here too, because onCreate
                                    // returns before attaching it when the first dataset is empty.
                                    listView.setOnItemClickListener(onItemClick);
                                    listView.setVisibility(View.VISIBLE);
                                    fullTableAdapter.notifyDataSetChanged();
                                } else {
                                    tvIconNotFound.setVisibility(View.VISIBLE);
                                    tvNotFound.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    pd.dismiss();
                                    return;
                                }
                            } else {
                                tvIconNotFound.setVisibility(View.VISIBLE);
                                tvNotFound.setVisibility(View.VISIBLE);
                            }

                            // Dismisses the progress dialog on both the success path and the
                            // non-200 path.
                            pd.dismiss();
                        } catch (IllegalArgumentException iae) {
                        }
                    }
                });
            }
        };
        callAPI.start();
    }

    /**
     * Opens a Caldroid calendar when `etTanggalA` is clicked. `shouldAfterOrBefor` chooses both
     * the comparison against `etTanggalCek` and which date field receives the yyyy-MM-dd value.
     */
    private void setTanggalHandler(View promptView, final EditText etTanggalA, final String shouldAfterOrBefor, final EditText etTanggalCek) {
        etTanggalA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText etText = (EditText) view;
                final CaldroidFragment caldroidFragment = new CaldroidFragment();
                caldroidFragment.setCaldroidListener(new CaldroidListener() {
                    @Override
                    public void onSelectDate(Date date, View view) {
                        GregorianCalendar gc = new GregorianCalendar();
                        gc.setTime(date);
                        // The display text uses the default locale, including the weekday name.
                        // The comparison below parses it back with the same pattern and locale, so
                        // the round trip matches. The request value uses Locale.US so its digits
                        // do not depend on the device locale.
                        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd-MM-yyyy");
                        SimpleDateFormat sdfPara = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        if (etTanggalCek.getText().toString().length() > 0) {
                            SimpleDateFormat sdfPembanding = new SimpleDateFormat("EEEE, dd-MM-yyyy");
                            try {
                                // Because the text has no time part, the parsed date falls at
                                // midnight. Suppose the end field shows the 10th and the user
                                // picks the 12th as the start. Then before() and equals() both
                                // fail, a toast appears and the calendar stays open for another
                                // pick.
                                Date tanggalPembanding = sdfPembanding.parse(etTanggalCek.getText().toString());
                                if (shouldAfterOrBefor.equals("B")) {
                                    if (date.before(tanggalPembanding) || date.equals(tanggalPembanding)) {
                                        etTanggalA.setText(sdf.format(date));
                                        paramTanggalAwal = sdfPara.format(date);
                                        caldroidFragment.dismiss();
                                    } else {
                                        Toast.makeText(ActivityFullTableRekapPembelian.this, "Tanggal Tidak Valid", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // This is the mirror rule for the end field: a pick earlier
                                    // than the start field is rejected the same way.
                                    if (date.after(tanggalPembanding) || date.equals(tanggalPembanding)) {
                                        etTanggalA.setText(sdf.format(date));
                                        paramTanggalSampai = sdfPara.format(date);
                                        caldroidFragment.dismiss();
                                    } else {
                                        Toast.makeText(ActivityFullTableRekapPembelian.this, "Tanggal Tidak Valid", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (ParseException pe) {
                                // An unparseable comparison text only logs the error. Nothing is
                                // set and the calendar stays open.
                                pe.printStackTrace();
                            }
                        } else {
                            // With the other field still empty, any date is accepted.
                            etTanggalA.setText(sdf.format(date));
                            if (shouldAfterOrBefor.equals("B")) {
                                paramTanggalAwal = sdfPara.format(date);
                            } else {
                                paramTanggalSampai = sdfPara.format(date);
                            }
                            caldroidFragment.dismiss();
                        }

                    }
                });

                // Setup arguments
                Bundle bundle = new Bundle();
                // dialogTitle will be used as fragment title
                bundle.putString("dialogTitle", "");
                // arbitrary int
                bundle.putInt("1", view.getId());
                caldroidFragment.setArguments(bundle);

                // The tag lets the fragment manager identify this calendar dialog.
                caldroidFragment.show(getSupportFragmentManager(), "CALDROID_DIALOG_FRAGMENT");

            }
        });
    }

    /**
     * The table header sits in the RelativeLayout and is not a list header, so `position` needs no
     * offset. For example, tapping the third row reads `data.get(2)`.
     */
    private AdapterView.OnItemClickListener onItemClick =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String suplierID = data.get(position).kodeSuplier;
                    // Passes the stored filter dates, which are null if no date has been picked
                    // yet.
                    callApiPODocList(null, suplierID, paramTanggalAwal, paramTanggalSampai);
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_table);
        // The session manager check runs right after the layout is set, before any extras are
        // read.
        sessionManager.pemeriksaanPakSatpam(this);
        // Memanggil Action Bar
        getSupportActionBar().hide();

        //Menentukan ListView
        listView = (ListView) findViewById(R.id.list);
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rel);
        tvNotFound = (TextView) findViewById(R.id.txNotFound);

        tvIconNotFound = (TextView) findViewById(R.id.tvIconNotFound);
        tvIconNotFound.setTypeface(Util.getFont(Util.ICON, this));

        // The launching intent must carry extras with a "data" model. A missing bundle or model
        // makes the later calls throw NullPointerException.
        Bundle bundleDataSerialize = getIntent().getExtras();
        lilnkToAPIRerkapPembelian = bundleDataSerialize.getString("link");
        ModelDataRekapPembelian dataRekap = (ModelDataRekapPembelian) bundleDataSerialize.getSerializable("data");

        //Mengeset Header untuk List
        View listHeaderView = getLayoutInflater().inflate(R.layout.table_header_rekap_pembelian, null);
        TextView headerText = (TextView) listHeaderView.findViewById(R.id.headerText);
        TextView txtIconFilter = listHeaderView.findViewById(R.id.textView6);
        Button btnFilter = listHeaderView.findViewById(R.id.button1);

        txtIconFilter.setTypeface(Util.getFont(Util.ICON, this));
        btnFilter.setTypeface(Util.getFont(Util.ICON, this));
        // The filter button is wired before the empty-data returns below, so the user can still
        // load another date range when the first dataset is empty.
        btnFilter.setOnClickListener(onFilterClick);

        // The header is added to the RelativeLayout rather than to the ListView.
        rl.addView(listHeaderView);

        data = dataRekap.data;

        // menyimpan data setelan tabel untuk list view
        list = new ArrayList<HashMap<String, Object>>();

        // With no items, the not-found views appear and no adapter or click listener is set. A
        // later filter result attaches both.
        if (data == null) {
            tvIconNotFound.setVisibility(View.VISIBLE);
            tvNotFound.setVisibility(View.VISIBLE);
            return;
        } else if (data.size() == 0) {
            tvIconNotFound.setVisibility(View.VISIBLE);
            tvNotFound.setVisibility(View.VISIBLE);
            return;
        }

        // Builds one map per item with the same four keys used by callApiRekapPembelian, so both
        // paths feed the adapter the same row shape.
        for (int count = 0; count < data.size(); count++) {
            HashMap<String, Object> temp = new HashMap<String, Object>();
            temp.put("supplier", data.get(count).supplier);
            temp.put("material", data.get(count).deskripsiMaterial);
            temp.put("qty", data.get(count).qty);
            temp.put("received", data.get(count).received);
            list.add(temp);
        }

        // Membuat Objek dari ListViewAdapter
        fullTableAdapter = new FullTableAdapterRekapPembelian(this, R.layout.activity_full_table_item_rekap_pembelian, list, data);

        // Set adapter ke listViewAdapter
        listView.setAdapter(fullTableAdapter);

        // Memanggil activity selanjutnya sesuai dengan posisi item ListView pada
        // saat diklik.
        listView.setOnItemClickListener(onItemClick);

    }
}
