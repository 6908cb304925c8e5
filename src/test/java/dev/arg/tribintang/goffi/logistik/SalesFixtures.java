package dev.arg.tribintang.goffi.logistik;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import backend.StandInServer;

import dev.arg.tribintang.goffi.logistik.SQWizard.ModelListMaterialSQ;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.appUtility.TransactionScheduler;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteCustomerHelper;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteMaterialHelper;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.models.ModelCabang;
import dev.arg.tribintang.goffi.logistik.models.ModelCustomer;
import dev.arg.tribintang.goffi.logistik.models.ModelListCustomers;

/** What the sales screens are handed: the sales user's session, local materials, the pop-up's customer. */
public final class SalesFixtures {
    private SalesFixtures() {
    }

    /** Signs the sales user in, stores the material list as the start screen does and one customer as the customer list does. */
    public static void salesSession() {
        Host.signIn("sales", "sales123");
        ModelListMaterialSQ materials = (ModelListMaterialSQ) new APICommunication(Host.context())
                .callMaterialAutocomplete("").getSerializable("modelListMaterialSQ");
        new SQLiteMaterialHelper(Host.context()).updateMaterialData(materials.materials);
        new SQLiteCustomerHelper(Host.context()).saveCustomerData(Arrays.asList(customer()));
    }

    public static ModelCustomer customer() {
        ModelCustomer customer = new ModelCustomer();
        customer.kodeCustomer = "C001";
        customer.namaCustomer = "TOKO SUMBER REJEKI";
        customer.alamatCustomer = "Jl. Pasar Baru 12, Jakarta";
        customer.curr_code = "IDR";
        customer.termId = "30";
        customer.payTerm = "30 HARI";
        customer.credit_status = "Good History";
        ModelCabang branch = new ModelCabang();
        branch.branch_code = "C001.1";
        branch.br_name = "Sumber Rejeki Pusat";
        branch.br_address = customer.alamatCustomer;
        branch.default_location = "Toko Pusat";
        branch.kab_code = "3171";
        branch.area_code = "A1";
        customer.cabang = new ArrayList<>(Arrays.asList(branch));
        return customer;
    }

    /** Extras of pop-up 6 (Create SQ). */
    public static Bundle createSqExtras() {
        ModelListCustomers list = new ModelListCustomers();
        ModelListCustomers.ModelSalesType retail = new ModelListCustomers.ModelSalesType();
        retail.id = "1";
        retail.sales_type = "Retail";
        ModelListCustomers.ModelSalesType grosir = new ModelListCustomers.ModelSalesType();
        grosir.id = "2";
        grosir.sales_type = "Grosir";
        list.salestypes = Arrays.asList(retail, grosir);
        ModelCustomer customer = customer();
        Bundle extras = new Bundle();
        extras.putDouble("lat", -6.2);
        extras.putDouble("lng", 106.8);
        extras.putString("Ekspedisi", "");
        extras.putSerializable("modelListCustomers", list);
        extras.putSerializable("modelCustomer", customer);
        extras.putSerializable("cabang", customer.cabang.get(0));
        return extras;
    }

    /** Runs an auto-complete field's search and picks the first suggestion. */
    public static void suggest(AutoCompleteTextView field, String search) {
        ((Filterable) field.getAdapter()).getFilter().filter(search);
        Host.waitUntil("suggestions for " + search, () -> field.getAdapter().getCount() > 0);
        ListView suggestions = new ListView(field.getContext());
        suggestions.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
    }

    /** Taps the row of a list that shows this text, as the user does. */
    public static void tapRow(View root, String text) {
        View row = Host.withText(root, text);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The first row of a stand-in table with field = value, or null (its Gson types live outside the sandbox). */
    public static JSONObject row(StandInServer server, String table, String field, String value) throws Exception {
        List<?> rows = server.tables.where(table, field, value);
        return rows.isEmpty() ? null : new JSONObject(rows.get(0).toString());
    }

    /** One run of the transaction job, as the job scheduler starts it: sends the oldest queued row. */
    public static void sendQueued() {
        TransactionScheduler job = Robolectric.setupService(TransactionScheduler.class);
        job.onStartJob(null);
        Host.waitUntil("the transaction job", () -> Shadows.shadowOf(job).getIsJobFinished());
    }
}
