/*
 * Opens each picker as a caller would, with its extras, taps a row and reads the result the picker
 * set. The warehouse and material pickers list rows from local stores filled beforehand. The
 * supplier and customer pickers load from the server in the background, so those tests wait for
 * their lists. The sales area picker gets its data only through the caller's bundle. One test
 * holds the supplier picker's background fetch on a paused executor to check that resuming fetches
 * again.
 */
package dev.arg.tribintang.goffi.logistik.appUtility.listDataPicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.APICommunication;
import dev.arg.tribintang.goffi.logistik.customerAndMaterialList.LocalListsTest;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.host.StandInRows;
import dev.arg.tribintang.goffi.logistik.models.ModelCustomer;
import dev.arg.tribintang.goffi.logistik.models.ModelListCustomers;

/** The result pickers hand the pick back to their caller. */
@RunWith(AppTestRunner.class)
public class PickersTest {
    /**
     * Each test starts the server, adds one warehouse row and signs in as mandor before any picker
     * opens.
     */
    @Before
    public void signedIn() {
        // a returns warehouse, whose code the local store does not keep
        StandInRows.add(Host.start(), "warehouses", "{'loc_code':'RTR01','location_name':'Gudang Retur'}");
        Host.signInMandor();
    }

    /**
     * Clicks the row by position, used as both position and id; the picker must set RESULT_OK and
     * its result intent before the click returns, since nothing is waited on.
     */
    static Intent picked(Activity picker, int row) {
        ((ListView) picker.findViewById(R.id.listGudang)).performItemClick(null, row, row);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void warehousePickerListsTheLocalWarehousesAndReturnsThePick() {
        // The local lists are refreshed first, so the local store holds the warehouses this picker
        // lists.
        LocalListsTest.refreshed("Daftar Customer", 3);

        // id and Popid are caller values that the picker must hand back unchanged; they are
        // checked as 4 and 2 below.
        Bundle caller = new Bundle();
        caller.putInt("id", 4);
        caller.putInt("Popid", 2);
        GudangPicker picker = Host.open(GudangPicker.class, caller);
        // warehouse codes holding "R" or "D" (RTR01) are not kept locally
        assertEquals(3, ((ListView) picker.findViewById(R.id.listGudang)).getCount());
        // Row 2 of the three locally kept warehouses is expected to be SMG01.
        Intent result = picked(picker, 2);
        assertEquals("SMG01", result.getStringExtra("kodeGudang"));
        assertEquals("Gudang Semarang", result.getStringExtra("namaGudang"));
        assertEquals(4, result.getIntExtra("id", 0));
        assertEquals(2, result.getIntExtra("Popid", 0));
    }

    @Test
    public void supplierPickerListsTheServersSuppliersFiltersAndReturnsThePick() {
        Bundle caller = new Bundle();
        caller.putString("title", "Pilih Supplier");
        SupplierPicker picker = Host.open(SupplierPicker.class, caller);
        ListView list = picker.findViewById(R.id.listGudang);
        // The suppliers arrive in the background, so the test waits for all three before
        // filtering.
        Host.waitUntil("the suppliers", () -> list.getCount() == 3);
        ((AutoCompleteTextView) picker.findViewById(R.id.editText1)).setText("mori");
        // Setting the text filters the list at once to the single matching supplier; no wait is
        // needed here.
        assertEquals(1, list.getCount());
        Intent result = picked(picker, 0);
        assertEquals("SUP001", result.getStringExtra("kode"));
        assertEquals("CV Mori Jaya Pekalongan", result.getStringExtra("nama"));
    }

    @Test
    public void supplierPickerPausedWhileFetchingFetchesAgainOnResume() {
        // The paused executor holds each AsyncTask until runAll, so the fetch started during setup
        // runs only after the picker has paused.
        PausedExecutorService fetches = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(fetches);
        ActivityController<SupplierPicker> controller = Robolectric.buildActivity(SupplierPicker.class).setup().pause();
        // The first fetch completes while the picker is paused. The list is then expected to fill
        // only through what the resume queues, which the second runAll runs.
        fetches.runAll();
        Host.settle();
        ListView list = controller.resume().get().findViewById(R.id.listGudang);
        fetches.runAll();
        Host.waitUntil("the suppliers", () -> list.getCount() == 3);
    }

    @Test
    public void customerPickerFindsCustomersOnTheServerAndReturnsOneWithItsBranches() {
        Bundle caller = new Bundle();
        caller.putString("title", "Pilih Customer");
        CustomerPickerB picker = Host.open(CustomerPickerB.class, caller);
        AutoCompleteTextView field = picker.findViewById(R.id.editText1);
        // The field is focused before the text is set, then the test waits until the adapter holds
        // the single server match.
        field.requestFocus();
        field.setText("sekar");
        Host.waitUntil("the server's customers", () -> field.getAdapter().getCount() == 1);
        // the user taps the first row of the drop-down
        ListView dropDown = new ListView(picker);
        // The field's adapter is set on a new ListView so the listener can read row 0 through its
        // parent argument, as a real drop-down would supply it.
        dropDown.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("C001", result.getStringExtra("kode"));
        assertEquals("Toko Batik Sekar Arum", result.getStringExtra("nama"));
        // The returned customer carries two branches, and the list model carries four salestypes.
        assertEquals(2, ((ModelCustomer) result.getSerializableExtra("data")).cabang.size());
        assertEquals(4, ((ModelListCustomers) result.getSerializableExtra("modelListCustomers")).salestypes.size());
    }

    @Test
    public void salesAreaAndMaterialPickersReturnTheirPick() {
        Bundle caller = new Bundle();
        // The sales areas come from callListSalesArea and reach the picker only through the
        // caller's bundle under "modelListSalesArea".
        caller.putSerializable("modelListSalesArea", new APICommunication(Host.context()).callListSalesArea().getSerializable("modelListSalesArea"));
        caller.putString("title", "Sales area");
        SalesAreaPicker areas = Host.open(SalesAreaPicker.class, caller);
        ((AutoCompleteTextView) areas.findViewById(R.id.editText1)).setText("jawa");
        assertEquals("Semarang Kota", picked(areas, 0).getStringExtra("salesArea"));

        dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteMaterialHelper materials =
                new dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteMaterialHelper(Host.context());
        // Materials fetched with an empty query are saved to SQLiteMaterialHelper before the
        // picker opens, and the picker lists those three rows.
        materials.updateMaterialData(((dev.arg.tribintang.goffi.logistik.SQWizard.ModelListMaterialSQ)
                new APICommunication(Host.context()).callMaterialAutocomplete("").getSerializable("modelListMaterialSQ")).materials);
        MaterialPicker picker = Host.open(MaterialPicker.class, null);
        assertEquals(3, ((ListView) picker.findViewById(R.id.listGudang)).getCount());
        ((AutoCompleteTextView) picker.findViewById(R.id.editText1)).setText("mori");
        // Unlike the sales area filter above, this filter is waited for before a row is picked.
        Host.waitUntil("the filter", () -> ((ListView) picker.findViewById(R.id.listGudang)).getCount() == 1);
        Intent result = picked(picker, 0);
        assertEquals("MOR-010", result.getStringExtra("kodeMaterial"));
    }
}
