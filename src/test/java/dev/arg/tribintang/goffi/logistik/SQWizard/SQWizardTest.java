/*
 * Exercises the SQ entry wizard and its material pick as the sales user. The first test fills the
 * wizard step by step and picks a material with its price, nearest warehouse and shipping cost. It
 * then confirms the review and checks that the queued transaction, once sent, arrives on the
 * server as SQ 505 with one line. The other tests cover the pick's warehouse order, price rules,
 * unit and quantity handling, and shipping for 1000 pieces, plus the entry screen dropping a
 * branch when the customer changes.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SalesFixtures;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.customerAndMaterialList.LocalListsTest;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.modulLogin.MainActivityReal;
import dev.arg.tribintang.goffi.logistik.models.ModelCabang;
import dev.arg.tribintang.goffi.logistik.models.ModelCustomer;

@RunWith(AppTestRunner.class)
public class SQWizardTest {

    @Test
    public void createsAnSqThroughTheWizardAndQueuesIt() throws Exception {
        StandInServer server = Host.start();
        SalesFixtures.salesSession();
        // the sign-in's loading stages store the materials, the warehouse distances and the shipping ranges
        Bundle newUser = new Bundle();
        newUser.putBoolean("newUser", true);
        Activity splash = Host.open(MainActivityReal.class, newUser);
        // The splash has finished loading once it starts the next activity; only then are the
        // stored distances and ranges used below.
        Host.waitUntil("the loading stages", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // the price list refresh stores the regencies, whose branch (cabang) code the price lookup takes
        LocalListsTest.refreshed("Daftar Harga Material", 3);
        ActivityEntrySQWizard wizard = Host.open(ActivityEntrySQWizard.class, SalesFixtures.createSqExtras());
        Host.settle();
        Button next = wizard.findViewById(R.id.next_button);
        // Pressing next on a step with no choice disables the button instead of moving on.
        next.performClick();
        Host.settle();
        assertFalse("a required choice blocks the way on", next.isEnabled());
        SalesFixtures.tapRow(wizard.getWindow().getDecorView(), "Reguler");
        next.performClick();
        Host.settle();
        // Grosir has id 2 in createSqExtras, and 2 is the sellType the material pick receives
        // below.
        SalesFixtures.tapRow(wizard.getWindow().getDecorView(), "Grosir");
        next.performClick();
        Host.settle();
        assertEquals("Toko Pusat", ((EditText) wizard.findViewById(R.id.etKirimKe)).getText().toString());
        // The ship-to field is filled from the branch's default_location; next becomes enabled
        // only once that address is accepted.
        Host.waitUntil("the seeded address counts", next::isEnabled);
        next.performClick();
        Host.settle();
        assertFalse("no material yet", next.isEnabled());

        wizard.findViewById(R.id.btnAdd).performClick();
        // Peeked so the pick's result can later be handed back with this intent.
        Intent pickIntent = shadowOf(wizard).peekNextStartedActivity();
        assertEquals("2", pickIntent.getStringExtra("sellType"));
        Activity pick = Host.follow(wizard);
        pickMaterial(pick, "PARANG", "3");
        assertEquals("160000.0", ((EditText) pick.findViewById(R.id.etHarga)).getText().toString());
        // The nearest warehouse is the default; shipping traces as 3 x 12000 = 36000, of which 95
        // % is 34200, shown with a thousands dot.
        assertEquals("Gudang Semarang | 101.5", ((Spinner) pick.findViewById(R.id.spCabang)).getSelectedItem());
        // koefisien 1 x 3 PCS = 3; 101.5 km: the range from 100 km, 12000; 3: the range up to 10, 95 %
        assertEquals("34.200", ((TextView) pick.findViewById(R.id.tvOngkosKirm)).getText().toString());
        assertEquals("339", ((TextView) pick.findViewById(R.id.tvPPN)).getText().toString());
        pick.findViewById(R.id.btnOk).performClick();
        // The chosen material reaches the wizard only through this result; the next button's
        // Review label depends on a material being present.
        shadowOf(wizard).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        Host.settle();

        assertEquals("Review", next.getText().toString());
        next.performClick();
        AlertDialog review = (AlertDialog) Host.lastDialog();
        String reviewText = Host.texts(review.getWindow().getDecorView()).toString();
        assertTrue(reviewText, reviewText.contains("KAIN BATIK PARANG 2M\n3 PCS @160.000 IDR"));
        review.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertTrue(wizard.isFinishing());

        // Confirming queues the SQ locally instead of sending it at once; the first unsent row has
        // tag 1.
        List<HashMap<String, String>> queued = new SQLiteTransactionHelper(Host.context()).getUnsentTransaction();
        assertEquals("1", queued.get(0).get("tag"));
        // One run of the job is enough for allSent to hold afterwards.
        SalesFixtures.sendQueued();
        assertTrue(new SQLiteTransactionHelper(Host.context()).allSent());
        JSONObject sq = SalesFixtures.row(server, "sales_quotations", "no_sq", "505");
        // status_sq is 0 for a new SQ, br_name is the Toko Pusat shown as ship-to, and
        // payment_terms is the customer's termId of 30.
        assertEquals("C001 2 2 0 Toko Pusat 30", sq.getString("debtor_no") + " " + sq.getString("type_jual") + " "
                + sq.getString("sales_type") + " " + sq.getString("status_sq") + " " + sq.getString("br_name") + " " + sq.getString("payment_terms"));
        JSONObject line = SalesFixtures.row(server, "sales_quotation_lines", "no_sq", "505");
        assertEquals("3.0 SMG01", line.getDouble("quantity") + " " + line.getString("loc_code"));
    }

    /**
     * The material pick after a price list refresh: the branch's warehouses nearest first; the price
     * rules: under the base price, over the ceiling, not in the price list.
     */
    @Test
    public void refusesPricesOutsideThePriceList() throws Exception {
        Host.start();
        SalesFixtures.salesSession();
        Activity pick = picker();
        Spinner gudang = pick.findViewById(R.id.spCabang);
        // The warehouses come in rising distance, the same order that made Gudang Semarang the
        // default in the first test.
        assertEquals(Arrays.asList("Gudang Semarang | 101.5", "Gudang Transit Bekasi | 538.9", "Gudang Utama Jakarta | 562.4"),
                Arrays.asList(gudang.getItemAtPosition(0), gudang.getItemAtPosition(1), gudang.getItemAtPosition(2)));
        pickMaterial(pick, "PARANG", "2");
        EditText price = pick.findViewById(R.id.etHarga);
        // 160000 is accepted in the first test, so 140000 falls under the base price and 180000
        // over the ceiling; both refusals keep the pick open.
        price.setText("140000");
        pick.findViewById(R.id.btnOk).performClick();
        assertEquals("Harga di bawah price list", Host.lastToast());
        price.setText("180000");
        pick.findViewById(R.id.btnOk).performClick();
        assertEquals("Harga jauh di atas price list", Host.lastToast());
        assertFalse(pick.isFinishing());
        pickMaterial(pick, "MORI", "1");
        // A material with no price-list entry is not refused by a toast; the OK button's text
        // changes instead.
        assertEquals("Tidak ada di pricelist", ((Button) pick.findViewById(R.id.btnOk)).getText().toString());
    }

    /**
     * Another customer picked after a branch was chosen starts again from "Pilih cabang", which the
     * search refuses: the earlier branch is not handed on, only a branch of the new customer.
     */
    @Test
    public void anotherCustomerDropsTheEarlierBranch() {
        Host.start();
        SalesFixtures.salesSession();
        ActivityEntrySQ entry = Host.open(ActivityEntrySQ.class, null);
        pickCustomer(entry, SalesFixtures.customer());
        ((Spinner) entry.findViewById(R.id.etCabang)).setSelection(1);
        // Position 1 is the first real branch; position 0 is the Pilih cabang prompt that the
        // search refuses.
        Host.settle();
        ModelCustomer other = SalesFixtures.customer();
        other.kodeCustomer = "C002";
        other.cabang.get(0).branch_code = "C002.1";
        pickCustomer(entry, other);
        Host.settle();
        entry.findViewById(R.id.btnCari).performClick();
        assertEquals("Pilih cabang terlebih dahulu.", Host.lastToast());
        // pickCustomer already took the picker's intent off the queue, so null here means the
        // search started nothing.
        assertNull(shadowOf(entry).getNextStartedActivity());
        ((Spinner) entry.findViewById(R.id.etCabang)).setSelection(1);
        Host.settle();
        entry.findViewById(R.id.btnCari).performClick();
        // The branch handed on is the new customer's C002.1, not the C001.1 chosen before.
        ModelCabang branch = (ModelCabang) shadowOf(entry).getNextStartedActivity().getSerializableExtra("cabang");
        assertEquals("C002.1", branch.branch_code);
    }

    /** The customer picker hands back this customer. */
    private static void pickCustomer(ActivityEntrySQ entry, ModelCustomer customer) {
        entry.findViewById(R.id.etCustomer).performClick();
        Intent result = new Intent();
        result.putExtra("kode", customer.kodeCustomer);
        result.putExtra("nama", customer.namaCustomer);
        result.putExtra("data", customer);
        // Only the picker's start is consumed here; the result is fed back as RESULT_OK with kode,
        // nama and the whole customer in data.
        shadowOf(entry).receiveResult(shadowOf(entry).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    /** A one-unit material picked after another material's larger unit is priced and returned per its own unit. */
    @Test
    public void laterMaterialDropsTheEarlierUnit() {
        Host.start();
        SalesFixtures.salesSession();
        Activity pick = picker();
        pickMaterial(pick, "PARANG", "2");
        Host.settle();
        ((Spinner) pick.findViewById(R.id.pilihSatuan)).setSelection(1);
        Host.settle();
        // PARANG's second unit was selected just above; the subtotal that follows, 2 x 150.000 =
        // 300.000, is KAWUNG's per-PCS price, so that unit was not carried over.
        pickMaterial(pick, "KAWUNG", "2");
        Host.settle();
        assertEquals("300.000", ((TextView) pick.findViewById(R.id.tvSubtotal)).getText().toString());
        pick.findViewById(R.id.btnOk).performClick();
        ModelMaterialSQ material = (ModelMaterialSQ) shadowOf(pick).getResultIntent().getSerializableExtra("material");
        assertEquals("PCS 150000.0", material.unit + " " + material.harga);
    }

    /** A quantity of only a decimal point counts as 0. */
    @Test
    public void loneDecimalPointCountsAsZero() {
        Host.start();
        SalesFixtures.salesSession();
        Activity pick = picker();
        // Read as 0, the lone point hits the same check as a quantity of 0.
        pickMaterial(pick, "PARANG", ".");
        pick.findViewById(R.id.btnOk).performClick();
        assertEquals("Harga dan kuantiti item tidak boleh 0", Host.lastToast());
    }

    /** From 1000 on, the shipping factor is formatted with a thousands dot; the range lookup still reads 1000. */
    @Test
    public void shippingOfAThousandPieces() {
        Host.start();
        SalesFixtures.salesSession();
        Bundle newUser = new Bundle();
        newUser.putBoolean("newUser", true);
        // The splash's loading stores the warehouse distances and shipping ranges that the cost
        // below needs.
        Activity splash = Host.open(MainActivityReal.class, newUser);
        Host.waitUntil("the loading stages", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity pick = picker();
        // Traced: 1000 x 12000 = 12.000.000, of which 85 % is 10.200.000.
        pickMaterial(pick, "PARANG", "1000");
        // 1000 x 1 = 1000: the range up to 1000000, 85 %; 101.5 km: the range from 100 km, 12000
        assertEquals("10.200.000", ((TextView) pick.findViewById(R.id.tvOngkosKirm)).getText().toString());
    }

    /** The material pick of a Jakarta branch after a price list refresh. */
    private static Activity picker() {
        LocalListsTest.refreshed("Daftar Harga Material", 3);
        Bundle extras = new Bundle();
        extras.putString("currency", "IDR");
        // sellType 1 here, while the wizard hands the pick 2 for Grosir.
        extras.putString("sellType", "1");
        extras.putString("brancCode", "C001.1");
        extras.putString("cabCode", "JKT");
        extras.putString("areaCode", "A1");
        extras.putString("kabCode", "3171");
        return Host.open(ActivitySQPilihMaterial.class, extras);
    }

    /** Searches the local materials, picks the first suggestion and types the quantity. */
    private static void pickMaterial(Activity pick, String search, String qty) {
        // The suggestion is taken before the quantity is typed, so the material's fields are set
        // when the quantity is read.
        SalesFixtures.suggest(pick.findViewById(R.id.actMaterial), search);
        ((EditText) pick.findViewById(R.id.etQty)).setText(qty);
    }
}
