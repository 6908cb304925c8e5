/*
 * Shows a titled table of rows from a serialized ModelData list in the launch extras, or a
 * not-found message when that list is null or empty. Tapping a row runs getAPDocumentList, with
 * true as the first argument and the row's customerCode, on a background thread behind a progress
 * dialog. A 200 result with a document model opens ActivityAPDocuments with the model, the row's
 * dataItems and an action link. Any other result shows an error dialog, and a Handler bound to the
 * calling thread carries the dialog work back to it.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;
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

public class ActivityFullTableAP extends AppCompatActivity {

    /**
     * Kept as a field so the click listener can look up the tapped row by its position.
     */
    private List<ModelData> data;

    private Fragment mContent;

    private CategorySeries categorySeries;

    private XYMultipleSeriesDataset xyMultipleDataset;

    private XYMultipleSeriesRenderer xyMultipleRenderer;

    private DefaultRenderer defaultRenderer;

    private ProgressDialog pd;

    private SessionManager sessionManager = new SessionManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_table);

        //check valid session data
        sessionManager.pemeriksaanPakSatpam(ActivityFullTableAP.this);

        getSupportActionBar().hide();

        ListView list = (ListView) findViewById(R.id.list);
        TextView tvEmpty = (TextView) findViewById(R.id.txNotFound);
        TextView tvIcon = (TextView) findViewById(R.id.tvIconNotFound);
        RelativeLayout header = (RelativeLayout) findViewById(R.id.rel);

        tvIcon.setTypeface(Util.getFont(Util.ICON, this));

        Bundle bundle = getIntent().getExtras();

        // Unchecked cast; the extra must be a serializable List of ModelData.
        data = (List<ModelData>) bundle.getSerializable("data");

        String title = bundle.getString("title");

        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

        // Returning early leaves the list with no adapter, header or click listener.
        if (data == null) {
            tvIcon.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }

        if (data.size() == 0) {
            tvIcon.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }

        // Each row map carries only title and subtitle; the adapter receives both these maps and
        // the ModelData list itself.
        for (int i = 0; i < data.size(); i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("title", data.get(i).dataTitle);
            item.put("subtitle", data.get(i).dataSubTitle);
            items.add(item);
        }

        LayoutInflater inflater = getLayoutInflater();
        View listHeaderView = inflater.inflate(R.layout.table_header, null);

        TextView headerText = (TextView) listHeaderView.findViewById(R.id.headerText);
        TextView mImage = (TextView) listHeaderView.findViewById(R.id.textView6);
        mImage.setTypeface(Util.getFont(Util.ICON, this));
        mImage.setText(R.string.icon_partner);

        headerText.setText(title);

        // The header goes into a separate layout rather than into the ListView as a header view,
        // so click positions map straight onto data indexes.
        header.addView(listHeaderView);

        FullTableAdapter adapter = new FullTableAdapter(this,
                R.layout.activity_full_table_item, items, this.data);
        list.setAdapter(adapter);

        list.setOnItemClickListener(onItemClick);
    }

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            String id_customer = data.get(position).customerCode;
            List<ModelDataItem> dataitem = data.get(position).dataItems;
            callApiAPDocList(id_customer, dataitem);
        }
    };

    /**
     * Must be called on the main thread: the progress dialog is shown here, and the Handler binds
     * to this thread's looper, which the worker later posts to.
     */
    private void callApiAPDocList(final String id, final List<ModelDataItem> dataitem) {
        final APICommunication apiCommunication = new APICommunication(this);

        pd = ProgressDialog.show(this, "", "Harap Tunggu...");
        final Handler handler = new Handler();
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The blocking call runs off the main thread. Its Bundle carries returnCode and,
                // on success, modelAPDcoumentList.
                Bundle dataReturn = apiCommunication.getAPDocumentList(true, id);

                if (dataReturn.getInt("returnCode") == 200 &&
                        dataReturn.get("modelAPDcoumentList") != null) {
                    // Only the dismiss is posted; the session check and startActivity below run on
                    // the worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                        }
                    });
                    ModelAPDcoumentList modelAPDcoumentList = (ModelAPDcoumentList) dataReturn
                            .get("modelAPDcoumentList");
                    // The response's sessionData goes to the session manager before the next
                    // screen starts.
                    sessionManager.verifyLogonDataResponseFromServer(modelAPDcoumentList.sessionData, ActivityFullTableAP.this);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("modelAPDcoumentList", modelAPDcoumentList);
                    // This cast throws if the runtime type of the row's item list is not
                    // Serializable.
                    bundle.putSerializable("dataItem", (Serializable) dataitem);
                    // ActivityAPDocuments receives this query fragment as actionLink; the sibling
                    // full-table screen sends a different fragment to the same target.
                    bundle.putString("actionLink", "?referenceAPdocumentList=");

                    Intent intent = new Intent(ActivityFullTableAP.this, ActivityAPDocuments.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // The dialog is only built on the worker thread; showing it is posted to the
                    // handler's thread.
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            ActivityFullTableAP.this);
                    final AlertDialog.Builder finalBuilder = builder;
                    builder.setMessage("Kesalahan komunikasi dengan server")
                            .setCancelable(true)
                            .setPositiveButton("Oke",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.dismiss();
                                        }
                                    });
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If dismiss throws IllegalArgumentException, the runnable returns at
                            // once and the error dialog is not shown.
                            try {
                                pd.dismiss();
                                finalBuilder.show();
                            } catch (IllegalArgumentException e) {
                                return;
                            }
                        }
                    });
                }

            }
        };

        thread.start();
    }
}
