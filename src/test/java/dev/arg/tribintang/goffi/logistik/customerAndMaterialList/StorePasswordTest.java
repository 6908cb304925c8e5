/*
 * Drives the store-password change screen end to end against the server that Host.start resets,
 * first with a wrong old password and then with the right one. The screen gets the customer's
 * current hash and flags only through intent extras. Each attempt is checked in two places: the
 * server table store_passwords and the local customer row read through SQLiteCustomerHelper.
 */
package dev.arg.tribintang.goffi.logistik.customerAndMaterialList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.StandInServer;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.SalesFixtures;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteCustomerHelper;
import dev.arg.tribintang.goffi.logistik.host.AppTestRunner;
import dev.arg.tribintang.goffi.logistik.host.Host;

@RunWith(AppTestRunner.class)
public class StorePasswordTest {

    /** Pop-up 15: a changed password must match the old one first; the new one goes as MD5 and is kept locally. */
    @Test
    public void changesAStorePassword() throws Exception {
        // Host.start must run first, because it resets the seeded tables and makes Retrofit call
        // back on the main looper as on a device.
        StandInServer server = Host.start();
        SalesFixtures.salesSession();
        Bundle extras = new Bundle();
        extras.putString("kodeCustomer", "C001");
        extras.putString("namaCustomer", "TOKO SUMBER REJEKI");
        extras.putString("alamatCustomer", "Jl. Pasar Baru 12, Jakarta");
        extras.putString("aktivasiPass", "");
        // The current password arrives only as this hash, and the old-password field is checked
        // against it, which is why "salah" below is refused and leaves store_passwords without a
        // C001 row.
        extras.putString("customerPass", "b9be9dc7e9d8cee582662b3d9b415d2e");
        extras.putString("changedPass", "1");
        Activity form = Host.open(GantiPasswordToko.class, extras);
        ((EditText) form.findViewById(R.id.etPassworldlama)).setText("salah");
        ((EditText) form.findViewById(R.id.etpasswordbaru)).setText("rahasia1");
        ((EditText) form.findViewById(R.id.etkonfirmasipassword)).setText("rahasia1");
        form.findViewById(R.id.btsimpan).performClick();
        // A refused change shows its message in the tvMD5 view and not as a toast.
        assertEquals("Password lama salah.", ((TextView) form.findViewById(R.id.tvMD5)).getText().toString());
        assertNull(SalesFixtures.row(server, "store_passwords", "debtor_no", "C001"));

        ((EditText) form.findViewById(R.id.etPassworldlama)).setText("lama123");
        // The new and confirm fields still hold "rahasia1" from the first attempt, so only the old
        // password is corrected.
        form.findViewById(R.id.btsimpan).performClick();
        // Saving finishes asynchronously, so the main looper is run until the success toast
        // appears.
        Host.waitUntil("changed", () -> "Password toko berhasil diubah".equals(Host.lastToast()));
        assertEquals("d1ebe4e5672f1582a998f16cbe53a13a", SalesFixtures.row(server, "store_passwords", "debtor_no", "C001").getString("password"));
        // The local customer row must carry the same hash as the server, so the change is written
        // to both.
        assertEquals("d1ebe4e5672f1582a998f16cbe53a13a", new SQLiteCustomerHelper(Host.context()).getCustomer("C001").customerPass);
    }
}
