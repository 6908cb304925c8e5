/*
 * Drives the warehouse checklist screens for cranes, forklifts, warehouses, trucks and GRN items
 * the way a user would, then checks what the server stored and how the board shows it. Screens are
 * reached either through fromBoard, which starts the dashboard, finds a row through boardRow and
 * taps it, or through signedIn with the same extras. The helpers share one order of use: rows
 * waits for the checklist, pick answers the gallery chooser with a PNG from picture, answerAll
 * taps one answer per laid-out row, and then the save button is tapped. Saved photos are checked
 * by searching the stored check row for the Base64 text that kept builds from the same file.
 */
package dev.arg.tribintang.goffi.logistik.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

import backend.CheckApi;
import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.checkCraneForklift.ActivityCheckCrane;
import dev.arg.tribintang.goffi.logistik.checkCraneForklift.ActivityCheckForklift;
import dev.arg.tribintang.goffi.logistik.checkGrn.ActivityChectItemGRN;
import dev.arg.tribintang.goffi.logistik.checkGudang.ActivityCheckGudang;
import dev.arg.tribintang.goffi.logistik.checkTruck.ActivityCheckTruck;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;
import dev.arg.tribintang.goffi.logistik.reportDashboard.MainActivity3;

/**
 * The warehouse checklists with photos, opened from the logistics board of the mandor's dashboard
 * (or with the extras the board passes, where the board's list is not served here).
 */
@RunWith(AppTestRunner.class)
public class ChecklistsTest {
    /**
     * Background resource a board row's cover carries before its asset is checked; boardRow
     * compares it against the drawable's source resource id.
     */
    private static final int UNCHECKED = R.drawable.red_button_background;
    /**
     * Background resource of the cover once the asset is checked, so the same row can be looked up
     * again after a save to see it change.
     */
    private static final int CHECKED = R.drawable.selector_yellow_subtle_green_subtle;
    /**
     * Server started fresh for each test; its tables are read to confirm what a save stored.
     */
    private StandInServer server;
    /**
     * Dashboard started by fromBoard and reused by later boardRow calls in the same test, so it
     * must be set before boardRow is called.
     */
    private MainActivity3 dashboard;

    @Before
    public void galleryAllowed() {
        // The server starts before any screen opens, so the first requests from a screen find it
        // running.
        server = Host.start();
        // Granted for every test so tapping a photo slot opens the gallery; the permission test
        // denies it again afterwards.
        shadowOf((Application) Host.context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Takes keys and values in turn, so extras("id", "F01", "asset", "X") gives id=F01 and
     * asset=X; with an odd count the last key has no value and pairs[i + 1] throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Bundle extras(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return bundle;
    }

    /** A small PNG picture file, as the gallery hands over. */
    private static File picture(String name) throws Exception {
        // Written under the app's files directory, and its file name later becomes the last
        // segment of the content Uri, which is why the screen can show "crane.png" as the picked
        // name.
        File file = new File(Host.context().getFilesDir(), name);
        // An 8 by 6 RGB image is enough to give a real PNG whose bytes can be compared once Base64
        // encoded.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Taps the photo slot and answers the gallery chooser it opens with the picture (a content Uri). */
    private static void pick(Activity screen, int slot, int requestCode, File picture) {
        screen.findViewById(slot).performClick();
        // The slot has to start an activity for a result with the given request code; the two GRN
        // slots use 1 and 2, so the result is routed to the right slot.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(requestCode, asked.requestCode);
        // The started intent is a chooser, and the real gallery request sits inside it under
        // EXTRA_INTENT.
        Intent gallery = asked.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri uri = Uri.parse("content://host.gallery/images/" + picture.getName());
        // The stream is registered before the result is delivered, so any read of the Uri caused
        // by the result finds the file. The supplier cannot throw a checked exception, so a
        // missing file becomes an AssertionError.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(picture);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // The result goes back with the same intent that was started, so the shadow can match it
        // to the pending request code.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Lets whatever the result started finish before the caller asserts anything.
        Host.settle();
    }

    /**
     * The count is compared with getChildCount, which counts only rows that are laid out, so it
     * must be the number of rows on screen rather than the adapter's total.
     */
    private static RecyclerView rows(Activity screen, int list, int count) {
        RecyclerView rows = screen.findViewById(list);
        Host.waitUntil("the checklist", () -> rows.getAdapter() != null && rows.getChildCount() == count);
        return rows;
    }

    /**
     * Taps the button in each laid-out row in order; rows that are not laid out are left
     * unanswered.
     */
    private static void answerAll(RecyclerView rows, int button) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).findViewById(button).performClick();
        }
    }

    /** The screen opened with these extras, the mandor signed in. */
    private static <T extends Activity> T signedIn(Class<T> screen, Bundle extras) {
        // The session is set up before the screen is created, so the screen finds a signed-in
        // mandor when it starts.
        Host.signInMandor();
        return Host.open(screen, extras);
    }

    /** Starts the app as the mandor, opens the board's card and taps the row showing the text. */
    private Activity fromBoard(int card, String text, int background) {
        // Kept in the field so boardRow can look the same row up again after the checklist closes.
        dashboard = Host.startAsMandor();
        boardRow(card, text, background).findViewById(R.id.cardView).performClick();
        // Returns the activity the tap started; the tests cast it to the checklist type they
        // expect, so a wrong target fails at the cast.
        return Host.next(dashboard);
    }

    /**
     * Taps the board's card and returns its list's row showing the text (and, unless 0, this
     * background), bound by the board's own adapter: the list may hold more rows than fit on screen.
     */
    @SuppressWarnings("unchecked")
    private View boardRow(int card, String text, int background) {
        // The decor view is searched so that views outside the content view are found as well.
        View root = dashboard.getWindow().getDecorView();
        Host.waitUntil("the board", () -> root.findViewById(card) != null);
        root.findViewById(card).performClick();
        RecyclerView list = root.findViewById(R.id.list);
        // A single-element array, because the lambda below cannot assign to a local variable.
        View[] found = new View[1];
        Host.waitUntil(text, () -> {
            // The cast to a raw ViewHolder adapter is what allows bindViewHolder to be called with
            // holders from createViewHolder; this is why unchecked warnings are suppressed.
            RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
            for (int i = 0; rows != null && i < rows.getItemCount(); i++) {
                // Each item is bound into a new holder instead of reading laid-out children, so a
                // row further down than the screen shows is still found. Searching again on each
                // retry also picks up an adapter that is replaced or filled late.
                RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(i));
                rows.bindViewHolder(row, i);
                // A background of 0 matches on text alone. Otherwise the row's rvCover background
                // must come from that drawable resource, so the same text with the other state
                // keeps the wait going.
                if (Host.withText(row.itemView, text) != null && (background == 0
                        || shadowOf(row.itemView.findViewById(R.id.rvCover).getBackground()).getCreatedFromResId() == background)) {
                    found[0] = row.itemView;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * The same Base64 form the tests look for in the stored check row; a stored photo that was
     * resized or re-encoded would not contain it.
     */
    private static String kept(File picture) throws Exception {
        return Base64.getEncoder().encodeToString(Files.readAllBytes(picture.toPath()));
    }

    @Test
    public void craneCheckWithPhotoMarksTheCraneCheckedOnTheBoard() throws Exception {
        ActivityCheckCrane screen = (ActivityCheckCrane) fromBoard(R.id.home_mCrane, "Gantry Crane 10 Ton\n(CRN-01)", UNCHECKED);
        // The title shows only the asset name, without the code line the board row adds in
        // parentheses.
        assertEquals("Gantry Crane 10 Ton", screen.getSupportActionBar().getTitle());
        RecyclerView rows = rows(screen, R.id.rvCheckTruck, 3);
        File photo = picture("crane.png");
        // Request code 1 is expected from the single photo slot.
        pick(screen, R.id.rlPilihGambar, 1, photo);
        assertEquals("crane.png", ((TextView) screen.findViewById(R.id.tvNameGambar)).getText().toString());
        // Picking must leave the screen holding the decoded picture before a save is tried.
        assertNotNull(screen.decoded);
        answerAll(rows, R.id.btYes);
        screen.findViewById(R.id.btSimpan).performClick();
        // Finishing the screen is the sign that the save succeeded.
        Host.waitUntil("the save", screen::isFinishing);
        boardRow(R.id.home_mCrane, "Gantry Crane 10 Ton\n(CRN-01)", CHECKED);
        // The check row is stored under the crane's id, C01, which the board row shows as CRN-01.
        assertTrue(String.valueOf(server.tables.where("checks", "key", "C01")).contains(kept(photo)));
        // A second crane that was not saved keeps the unchecked cover, so only the saved asset
        // changes state.
        boardRow(R.id.home_mCrane, "Overhead Crane 5 Ton\n(CRN-02)", UNCHECKED);
    }

    @Test
    public void forkliftCheckWithPhotoMarksTheForkliftCheckedOnTheBoard() throws Exception {
        ActivityCheckForklift screen = (ActivityCheckForklift) fromBoard(R.id.home_mCrane, "Forklift Elektrik 2 Ton\n(FRK-02)", UNCHECKED);
        assertEquals("Forklift Elektrik 2 Ton", screen.getSupportActionBar().getTitle());
        RecyclerView rows = rows(screen, R.id.rvCheckTruck, 3);
        File photo = picture("forklift.png");
        pick(screen, R.id.rlPilihGambar, 1, photo);
        answerAll(rows, R.id.btYes);
        screen.findViewById(R.id.btSimpan).performClick();
        Host.waitUntil("the save", screen::isFinishing);
        // The success toast uses the forklift's name from the extras.
        assertEquals("Pengecekan Forklift Elektrik 2 Ton berhasil disimpan.", Host.lastToast());
        boardRow(R.id.home_mCrane, "Forklift Elektrik 2 Ton\n(FRK-02)", CHECKED);
        assertTrue(String.valueOf(server.tables.where("checks", "key", "F02")).contains(kept(photo)));
    }

    @Test
    public void unansweredRowsAndANoWithoutMemoAreNotSent() throws Exception {
        ActivityCheckForklift screen = signedIn(ActivityCheckForklift.class, extras("id", "F01", "asset", "Forklift Diesel 3 Ton"));
        RecyclerView rows = rows(screen, R.id.rvCheckTruck, 3);
        pick(screen, R.id.rlPilihGambar, 1, picture("forklift.png"));
        // Nothing is answered yet, so the all-rows check refuses the save; its toast is asserted
        // straight away, with no wait.
        screen.findViewById(R.id.btSimpan).performClick();
        assertEquals("Wajib dicek semua", Host.lastToast());

        rows.getChildAt(0).findViewById(R.id.btNo).performClick();
        rows.getChildAt(1).findViewById(R.id.btYes).performClick();
        rows.getChildAt(2).findViewById(R.id.btYes).performClick();
        screen.findViewById(R.id.btSimpan).performClick();
        // A No answer needs a memo on its own row before the save is allowed.
        assertEquals("Memo Tidak boleh kosong", Host.lastToast());
        // Settling first means any request that was sent by mistake would already have been stored
        // by the time the table is found empty.
        Host.settle();
        assertFalse(screen.isFinishing());
        assertEquals(0, server.tables.where("checks", "key", "F01").size());

        ((TextView) rows.getChildAt(0).findViewById(R.id.etMemo)).setText("Garpu kiri retak");
        screen.findViewById(R.id.btSimpan).performClick();
        Host.waitUntil("the save", screen::isFinishing);
        String saved = String.valueOf(server.tables.where("checks", "key", "F01"));
        // Shows how a No is stored: the row's memo, followed by status -1.
        assertTrue(saved, saved.contains("\"memo_kirim\":\"Garpu kiri retak\",\"status\":-1"));
    }

    @Test
    public void aCraneCheckSavedWithoutAPhotoShowsTheRefusalAndKeepsTheScreen() {
        ActivityCheckCrane screen = signedIn(ActivityCheckCrane.class, extras("id", "C02", "asset", "Overhead Crane 5 Ton"));
        answerAll(rows(screen, R.id.rvCheckTruck, 3), R.id.btYes);
        screen.findViewById(R.id.btSimpan).performClick();
        // Unlike the all-rows and memo checks, this refusal is waited for, since it may arrive
        // after the click has returned.
        Host.waitUntil("the refusal", () -> "Foto pengecekan wajib diunggah.".equals(Host.lastToast()));
        assertFalse(screen.isFinishing());
        // The progress dialog must be closed after a refusal, or the screen would stay blocked.
        assertFalse(screen.progressDoalog.isShowing());
    }

    @Test
    public void withoutStoragePermissionTheGalleryIsNotOpenedButAsked() {
        // Undoes the grant made in the setup method, for this test only.
        shadowOf((Application) Host.context()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityCheckCrane screen = signedIn(ActivityCheckCrane.class, extras("id", "C02", "asset", "Overhead Crane 5 Ton"));
        screen.findViewById(R.id.rlPilihGambar).performClick();
        // Robolectric records a permission request as a started activity with this action, so it
        // is taken from the queue before checking that nothing else was started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        // No gallery chooser follows the permission request.
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The request code the screen is expected to use; it is checked as given and not explained
        // here.
        assertEquals(991, asked.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
    }

    @Test
    public void warehouseCheckSendsItsWarehouseAndMarksOnlyItChecked() throws Exception {
        ActivityCheckGudang screen = (ActivityCheckGudang) fromBoard(R.id.home_mGudang, "Gudang Transit Bekasi", UNCHECKED);
        assertEquals("Gudang Transit Bekasi", screen.getSupportActionBar().getTitle());
        RecyclerView rows = rows(screen, R.id.rvCheckGudang, 3);
        File photo = picture("gudang.png");
        pick(screen, R.id.rlPilihGambar, 1, photo);
        answerAll(rows, R.id.btYes);
        screen.findViewById(R.id.btSimpan).performClick();
        Host.waitUntil("the save", screen::isFinishing);
        boardRow(R.id.home_mGudang, "Gudang Transit Bekasi", CHECKED);
        // The warehouse check is stored under the warehouse's code, BKS01, and not under its name.
        assertTrue(String.valueOf(server.tables.where("checks", "key", "BKS01")).contains(kept(photo)));
        boardRow(R.id.home_mGudang, "Gudang Utama Jakarta", UNCHECKED);
    }

    @Test
    public void aRefusedSaveShowsTheServersMessageAndKeepsTheScreen() throws Exception {
        // GDG99 is a warehouse code the server does not know, so the save is refused with the
        // server's message.
        ActivityCheckGudang screen = signedIn(ActivityCheckGudang.class, extras("loc_code", "GDG99", "loc_name", "Gudang Lama"));
        RecyclerView rows = rows(screen, R.id.rvCheckGudang, 3);
        pick(screen, R.id.rlPilihGambar, 1, picture("gudang.png"));
        answerAll(rows, R.id.btYes);
        screen.findViewById(R.id.btSimpan).performClick();
        // The toast shows the server's message as sent.
        Host.waitUntil("the reply", () -> "Gudang tidak ditemukan.".equals(Host.lastToast()));
        assertFalse(screen.isFinishing());
        assertFalse(screen.progressDoalog.isShowing());
    }

    @Test
    public void truckCheckIsSavedForItsPlateNumber() throws Exception {
        // the board's truck list (shipment/list-truk) is not served yet: opened with the board's extras
        ActivityCheckTruck screen = signedIn(ActivityCheckTruck.class, extras("id", "T01", "nopol", "B 9012 KXT"));
        assertEquals("B 9012 KXT", screen.getSupportActionBar().getTitle());
        RecyclerView rows = rows(screen, R.id.rvCheckTruck, 3);
        File photo = picture("truk.png");
        pick(screen, R.id.rlPilihGambar, 1, photo);
        answerAll(rows, R.id.btYes);
        screen.findViewById(R.id.btSimpan).performClick();
        Host.waitUntil("the save", screen::isFinishing);
        // The screen sets RESULT_OK before it finishes, so the screen that opened it can tell that
        // a check was saved.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Checked against the server's own view of today's checks, so T01 counts as checked today
        // and the other truck, T02, does not.
        assertTrue(CheckApi.checkedToday(server.tables, "truk", "T01"));
        assertFalse(CheckApi.checkedToday(server.tables, "truk", "T02"));
        assertTrue(String.valueOf(server.tables.where("checks", "key", "T01")).contains(kept(photo)));
    }

    @Test
    public void grnItemCheckUploadsPhotosThenSavesAndReopensReadOnly() throws Exception {
        // Background 0: the GRN row is matched on its order number only.
        Activity detail = fromBoard(R.id.home_mCar, "#PO-2401", 0);
        Host.waitUntil("the GRN's items", () -> Host.withText(detail.getWindow().getDecorView(), "Kain Batik Parang 2m") != null);
        View itemRow = Host.withText(detail.getWindow().getDecorView(), "Kain Batik Parang 2m");
        // The text view sits inside the item card, so the loop climbs to the cardView that carries
        // the click handler.
        while (itemRow.getId() != R.id.cardView) {
            itemRow = (View) itemRow.getParent();
        }
        itemRow.performClick();
        ActivityChectItemGRN screen = (ActivityChectItemGRN) Host.next(detail);
        assertEquals("Kain Batik Parang 2m", screen.getSupportActionBar().getTitle());
        // The adapter is assigned when the checklist arrives; the wait covers the case where it
        // arrives after the screen opens.
        Host.waitUntil("the checklist", () -> screen.adapter != null);
        assertEquals(View.GONE, screen.findViewById(R.id.btSimpan).getVisibility());
        screen.etNopol.setText("B 9012 KXT");
        screen.etBarangBawa.setText("40");
        // The sample count follows the quantity typed: 40 gives a sample of 1 and 250 gives 6. The
        // test fixes only these two points.
        assertEquals("1", screen.etSample.getText().toString());
        screen.etBarangBawa.setText("250");
        assertEquals("6", screen.etSample.getText().toString());
        RecyclerView rows = rows(screen, R.id.rvCheckTruck, 3);

        // Each photo is uploaded as soon as it is picked, with its own toast and request code, and
        // each adds one row to grn_photos.
        pick(screen, R.id.rlPilihGambar1, 1, picture("grn1.png"));
        Host.waitUntil("photo 1", () -> "Foto 1 berhasil diunggah.".equals(Host.lastToast()));
        File last = picture("grn2.png");
        pick(screen, R.id.rlPilihGambar2, 2, last);
        Host.waitUntil("photo 2", () -> "Foto 2 berhasil diunggah.".equals(Host.lastToast()));
        assertEquals(2, server.tables.rows("grn_photos").size());

        answerAll(rows, R.id.btYes);
        // Row 1 is changed to No after every row was answered Yes, so the last answer tapped is
        // the one that counts.
        rows.getChildAt(1).findViewById(R.id.btNo).performClick();
        ((TextView) rows.getChildAt(1).findViewById(R.id.etMemo)).setText("Plastik sobek");
        screen.findViewById(R.id.btSimpan).performClick();
        Host.waitUntil("the save", screen::isFinishing);
        // The check key joins the order number, item code and idpt with '|', and the stored row
        // holds the last photo picked.
        assertTrue(String.valueOf(server.tables.where("checks", "key", "PO-2401|BTK-001|PT1")).contains(kept(last)));

        // The same item reopened with the extras a checked item comes with; isCheck set to true
        // puts the screen in read-only mode.
        Bundle checkedItem = extras("id", "1", "item", "Kain Batik Parang 2m", "itemcode", "BTK-001", "orderno", "PO-2401",
                "quantity", "50", "idpt", "PT1", "loccode", "JKT01");
        checkedItem.putBoolean("isCheck", true);
        ActivityChectItemGRN again = Host.open(ActivityChectItemGRN.class, checkedItem);
        RecyclerView shown = rows(again, R.id.rvCheckTruck, 3);
        assertFalse(again.etNopol.isEnabled());
        assertEquals(View.GONE, again.findViewById(R.id.btSimpan).getVisibility());
        // The stored statuses are shown as text: 1 for Yes and -1 for No, with the memo shown on
        // the No row.
        assertEquals("1", ((TextView) shown.getChildAt(0).findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("-1", ((TextView) shown.getChildAt(1).findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("Plastik sobek", ((TextView) shown.getChildAt(1).findViewById(R.id.tvMemo)).getText().toString());
        assertEquals("1", ((TextView) shown.getChildAt(2).findViewById(R.id.tvStatus)).getText().toString());
        // The answer buttons are hidden, so the saved answers cannot be changed.
        assertEquals(View.GONE, shown.getChildAt(0).findViewById(R.id.btYes).getVisibility());
    }
}
