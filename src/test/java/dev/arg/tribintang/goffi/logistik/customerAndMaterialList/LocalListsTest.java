/*
 * Tests the customer list and the material price list, which are filled into local storage when
 * the list screen refreshes from the server, then searched or opened in pop-ups, and the
 * new-customer form that uses the stored area data. refresh taps the refresh button and waits for
 * the expected row count. The new-customer test relies on this order: refreshing first, then a
 * province row written straight to local storage, then a handler registered to capture what is
 * sent.
 */
package dev.arg.tribintang.goffi.logistik.customerAndMaterialList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.models.ModelListSalesArea;
import dev.arg.tribintang.goffi.logistik.reportDashboard.MainActivity3;

/** Customer list and price list: refreshed from the stand-in into the local stores, searched, opened. */
@RunWith(AppTestRunner.class)
public class LocalListsTest {
    /**
     * A fresh server for each test, started before any screen opens.
     */
    @Before
    public void server() {
        Host.start();
    }

    /** The list with this title, refreshed from the stand-in (this fills the local stores). */
    public static ActivityLocalDataDisplay refreshed(String title, int rows) {
        Bundle extras = new Bundle();
        extras.putString("title", title);
        return refresh(Host.open(ActivityLocalDataDisplay.class, extras), rows);
    }

    static ActivityLocalDataDisplay refresh(ActivityLocalDataDisplay screen, int rows) {
        ListView list = screen.findViewById(R.id.listGudang);
        screen.findViewById(R.id.fab).performClick();
        // The search box is enabled again once the refresh ends, so waiting for it as well as the
        // count avoids acting during the load.
        Host.waitUntil("the refreshed list", () -> list.getCount() == rows && screen.findViewById(R.id.editText1).isEnabled());
        return screen;
    }

    @Test
    public void customerListRefreshesSearchesAndShowsACustomer() {
        MainActivity3 dashboard = Host.startAsMandor();
        ActivityLocalDataDisplay screen = refresh((ActivityLocalDataDisplay) Host.fromMenu(dashboard, "Customer", "Customer list"), 3);
        ListView list = screen.findViewById(R.id.listGudang);
        ((TextView) screen.findViewById(R.id.editText1)).setText("rahayu");
        Host.waitUntil("the search", () -> list.getCount() == 1);
        // Opening a row shows its details in a pop-up dialog, taken from Host.lastDialog.
        list.performItemClick(null, 0, 0);
        Dialog popup = Host.lastDialog();
        assertTrue(Host.texts(popup.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "C003 - TOKO KAIN RAHAYU", "Jl. Kebon Sirih 40, Jakarta", "Jakarta Pusat", "KREDIT 30 HARI", "30.000.000")));
    }

    @Test
    public void priceListShowsThePriceForTheChosenSaleTypeBranchRegencyAndArea() {
        MainActivity3 dashboard = Host.startAsMandor();
        ActivityLocalDataDisplay screen = refresh((ActivityLocalDataDisplay) Host.fromMenu(dashboard, "Customer", "Price list"), 3);
        ((ListView) screen.findViewById(R.id.listGudang)).performItemClick(null, 0, 0);
        Dialog popup = Host.lastDialog();
        TextView price = popup.findViewById(R.id.tvPrice);
        // Before any choice is made, the item has no matching price and the message is shown
        // instead.
        Host.settle();
        assertEquals("Barang belum ada di price list", price.getText().toString());
        ((Spinner) popup.findViewById(R.id.spTipeJual)).setSelection(0);
        ((Spinner) popup.findViewById(R.id.spKab)).setSelection(1);
        // Each spinner is settled before the next one is set, so the listener fired by the
        // previous choice has finished first.
        Host.settle();
        ((Spinner) popup.findViewById(R.id.spArea)).setSelection(1);
        Host.settle();
        // The price shown for the chosen sale type, regency and area, formatted with dots.
        assertEquals("160.000", price.getText().toString());
    }

    /** A new customer is sent with the province, regency and sub-area codes of the "code - name" entries picked. */
    @Test
    public void newCustomerSendsTheCodesOfItsArea() throws Exception {
        Host.signInMandor();
        // The refresh fills the local stores the form's spinners read from.
        refreshed("Daftar Harga Material", 3);
        // A single province with code 31 is written straight into local storage as the form's
        // province choice.
        new SQLiteTransactionHelper(Host.context()).updateProv(new Gson().fromJson(
                "{\"provinces\":[{\"id\":\"31\",\"provinsi\":\"DKI Jakarta\"}]}", ModelListSalesArea.class).provs);
        String[] sent = new String[1];
        // the stand-in has no such call: the sent data is kept and the path answered as unknown
        StandInServer.start().on("wsdl_batik/client/ADDCustomerBranch", r -> {
            sent[0] = r.get("data");
            return new StandInServer.Reply(404, "no such path");
        });
        ActivityEntryCustomer entry = Host.open(ActivityEntryCustomer.class, null);
        // Each text field gets a non-empty value so the form can be sent.
        for (int id : new int[]{R.id.etNama, R.id.etAlamat, R.id.etKtp, R.id.etNpwp}) {
            ((EditText) entry.findViewById(id)).setText("1");
        }
        // Index 1 is picked in each spinner in turn, with a settle between them so each choice is
        // applied before the next spinner is set.
        for (int id : new int[]{R.id.spinnerProv, R.id.spinnerKab, R.id.spinnerSales}) {
            ((Spinner) entry.findViewById(id)).setSelection(1);
            Host.settle();
        }
        // Pressing home brings up a confirmation; its positive button sends the customer.
        shadowOf(entry).clickMenuItem(android.R.id.home);
        ((AlertDialog) Host.lastDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil("the new customer", () -> sent[0] != null);
        JSONObject customer = new JSONObject(sent[0]);
        // Joins the three area codes with spaces: province 31 from the row written above, then
        // regency 3171 and sales area A1.
        assertEquals("31 3171 A1", customer.getString("provAreaCode") + " " + customer.getString("kabAreaCode") + " "
                + customer.getString("salesAreaCode"));
    }
}
