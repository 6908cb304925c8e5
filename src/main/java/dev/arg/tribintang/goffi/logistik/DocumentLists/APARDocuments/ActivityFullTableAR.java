/*
 * Lists titled rows from a serialized ModelData list in the launch extras, or a not-found message
 * when that list is null or empty. A tap fetches the row's documents by calling getAPDocumentList
 * with false on a worker thread, behind a progress dialog. After the call, every step is posted to
 * the main thread: the session check, building the extras and starting ActivityAPDocuments. From
 * Lollipop on, the launch uses a scene transition.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments;

import android.app.ActivityOptions;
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

public class ActivityFullTableAR extends AppCompatActivity {

    /**
     * Kept as a field because the click listener indexes it by the tapped position.
     */
    private List<ModelData> data;

    private Fragment mContent;

    private XYMultipleSeriesDataset xyMultipleDataset;
    private CategorySeries categorySeries;
    private XYMultipleSeriesRenderer xyMultipleRenderer;
    private DefaultRenderer defaultRenderer;
    private ProgressDialog pd;

    private SessionManager sessionManager = new SessionManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_table);

        //check valid session data
        sessionManager.pemeriksaanPakSatpam(ActivityFullTableAR.this);

        getSupportActionBar().hide();

        ListView list = (ListView) findViewById(R.id.list);

        TextView tvEmpty = (TextView) findViewById(R.id.txNotFound);
        TextView tvIcon = (TextView) findViewById(R.id.tvIconNotFound);
        RelativeLayout header = (RelativeLayout) findViewById(R.id.rel);

        tvIcon.setTypeface(Util.getFont(Util.ICON, this));

        Bundle bundle = getIntent().getExtras();

        // Unchecked cast; the extra must be a serializable List of ModelData, and a missing extras
        // Bundle would make getSerializable throw.
        data = (List<ModelData>) bundle.getSerializable("data");

        String title = bundle.getString("title");

        ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

        // A null or empty list shows the not-found icon and text, then returns before any adapter
        // or click listener is attached.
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

        // Each row map holds only title and subtitle; FullTableAdapter also receives the whole
        // data list alongside these maps.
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

        // The header sits in its own layout, not in the ListView, so list positions line up
        // one-to-one with data indexes.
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
            // Example: tapping the third row reads data.get(2) for both the customer code and the
            // item list.
            String id_customer = data.get(position).customerCode;
            List<ModelDataItem> dataitem = data.get(position).dataItems;
            callApiAPDocList(id_customer, dataitem);
        }
    };

    /**
     * Must run on the main thread, since it shows the progress dialog and creates the Handler that
     * the worker posts back to.
     */
    private void callApiAPDocList(final String id, final List<ModelDataItem> dataitem) {
        final APICommunication apiCommunication = new APICommunication(this);

        pd = ProgressDialog.show(this, "", "Harap Tunggu...");
        final Handler handler = new Handler();
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Declared final because the posted Runnable reads it after this run method
                // continues.
                final Bundle bundleFromApi = apiCommunication.getAPDocumentList(false, id);
                if (bundleFromApi.getInt("returnCode") == 200 &&
                        bundleFromApi.get("modelAPDcoumentList") != null) {
                    // The whole success path runs on the main thread, so the dialog dismiss,
                    // session verification and activity start happen in that order there.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            ModelAPDcoumentList modelAPDcoumentList = (ModelAPDcoumentList) bundleFromApi
                                    .get("modelAPDcoumentList");

                            // The response's session data is checked before the document screen is
                            // opened.
                            sessionManager.verifyLogonDataResponseFromServer(modelAPDcoumentList.sessionData,
                                    ActivityFullTableAR.this);

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("modelAPDcoumentList", modelAPDcoumentList);
                            // This cast throws if the runtime type of the row's item list is not
                            // Serializable.
                            bundle.putSerializable("dataItem", (Serializable) dataitem);
                            // This query fragment, passed as actionLink, is what tells the shared
                            // ActivityAPDocuments screen which document kind it was opened for.
                            bundle.putString("actionLink", "?referenceARdocumentList=");

                            Intent intent = new Intent(ActivityFullTableAR.this, ActivityAPDocuments.class);
                            intent.putExtras(bundle);
                            // makeSceneTransitionAnimation exists only from Lollipop, so older
                            // devices fall back to a plain startActivity.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                ActivityFullTableAR.this.startActivity(intent, ActivityOptions
                                        .makeSceneTransitionAnimation(ActivityFullTableAR.this).toBundle());
                            } else {
                                ActivityFullTableAR.this.startActivity(intent);
                            }
                        }
                    });
                } else {
                    // Built on the worker thread but shown only through the handler, because
                    // dialogs must be shown on the main thread.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(
                            ActivityFullTableAR.this);
                    builder.setMessage("Kesalahan komunikasi dengan server")
                            .setCancelable(true)
                            .setPositiveButton("Oke",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.dismiss();
                                        }
                                    });
                    // Unlike the success path, nothing here catches an exception from dismiss or
                    // show.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            builder.show();
                        }
                    });
                }
            }
        };
        thread.start();
    }
}
