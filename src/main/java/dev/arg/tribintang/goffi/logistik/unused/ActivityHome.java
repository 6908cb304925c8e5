/*
 * Lets the user choose a customer and then open that customer's summary screen. Tapping the
 * customer field starts a picker activity for a result. onActivityResult stores the returned
 * ModelCustomer and shows its code and name in the field. The search button proceeds only once
 * both are set. It then packs the customer code, two report link strings and mainModel into a
 * Bundle and starts ActivityCustomerSummary with it, so the order is pick, receive the result,
 * then search.
 */
package dev.arg.tribintang.goffi.logistik.unused;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.Util;
import dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker.CustomerPickerB;
import dev.arg.tribintang.goffi.logistik.customerAndMaterialList.ActivityCustomerSummary;
import dev.arg.tribintang.goffi.logistik.models.ModelCustomer;
import dev.arg.tribintang.goffi.logistik.models.ModelData;
import dev.arg.tribintang.goffi.logistik.reportDashboard.MainModel;

import java.util.List;

public class ActivityHome extends AppCompatActivity {
	private ProgressDialog pd;
	private EditText etCustomer;

	private SessionManager sessionManager = new SessionManager();
	private MainModel mainModel;
	/**
	 * Selected customer; it stays null until a successful pick returns, and each later pick
	 * replaces it.
	 */
	private ModelCustomer modelCustomer;
	
	private Bundle bundleCustomerReport;
	private Bundle bundleReportSO;
	private Bundle bundleReportAR;

	private Fragment mContent;
	private List<ModelData> dataCustomer;

    /**
     * Request code for the picker; onActivityResult acts only on results that carry it.
     */
    public static final int REQUESTCODE_PICK_CUSTOMER = 9;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ScrollView scrollView = findViewById(R.id.scrollView1);
		etCustomer = findViewById(R.id.etCustomer);
		etCustomer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCustomerList();
			}
		});
		TextView tvIconVendor = (TextView) findViewById(R.id.tvIconVendor);
		tvIconVendor.setTypeface(Util.getFont(Util.ICON, this));
		Button btnCari = (Button)findViewById(R.id.btnCari);
		btnCari.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both checks guard the launch: the code sent on comes from modelCustomer, while
				// the field only shows the choice. Before any pick, modelCustomer is null, so only
				// the toast appears and nothing starts.
				if(modelCustomer == null || etCustomer.getText().toString().trim().isEmpty()){
					Toast.makeText(ActivityHome.this, "Pilih customer terlebih dahulu.",
							Toast.LENGTH_SHORT).show();
					return;
				}
				bundleCustomerReport = new Bundle();
				String kodeCustomer = modelCustomer.kodeCustomer;
				bundleCustomerReport.putString("kodeCustomer", kodeCustomer);
				// actionLink is a full address built from the base_url string resource plus a
				// path, while actionLink2 is passed as a path alone, with no base prepended here.
				bundleCustomerReport.putString("actionLink",
						getResources().getString(R.string.base_url)+
								"wsdl_batik/client/agingAP/index.php?");
				bundleCustomerReport.putString("actionLink2",
						"wsdl_batik/client/SOSummaryList/index.php?");
				bundleCustomerReport.putSerializable("mainModel", mainModel);
				Intent intent = new Intent(ActivityHome.this, ActivityCustomerSummary.class);
				intent.putExtras(bundleCustomerReport);
				startActivity(intent);
			}
		});
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home item acts as a back press; the item is still handed to the superclass
        // afterwards, and its result is returned.
        if (id == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
	public void getCustomerList() {
		Intent it = new Intent(this, CustomerPickerB.class);
		Bundle b = new Bundle();
		// The picker receives its screen title as the "title" extra.
		b.putString("title", "Pilih Customer");
		it.putExtras(b);
		startActivityForResult(it, REQUESTCODE_PICK_CUSTOMER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled pick, leaves the earlier selection
        // and text unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_PICK_CUSTOMER:
                    Bundle extras = data.getExtras();
                    // With no extras, the method returns before touching the selection.
                    if (extras == null) return;
                    String kode = extras.getString("kode");
                    String nama = extras.getString("nama");
                    // The model comes from the "data" extra, while kode and nama only build the
                    // displayed text; the search button reads the code from this model, not from
                    // the field.
                    modelCustomer = (ModelCustomer) extras.getSerializable("data");
                    // Shown as kode and nama joined by " | ", e.g. "C001 | Toko A". The search
                    // button checks that this text is not blank and that a customer is set.
                    etCustomer.setText(kode + " | " + nama);
                    break;

                default:
                    break;
            }
        }
    }
}
