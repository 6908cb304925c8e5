/*
 * Shows one open sales-order document on its own screen by hosting FragmentOpenSODocumentDetail in
 * the framel container and handing it the launching intent's extras as its arguments.
 */
package dev.arg.tribintang.goffi.logistik;

import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dev.arg.tribintang.goffi.logistik.fragments.FragmentOpenSODocumentDetail;

public class ActivityDetailOpenSO extends AppCompatActivity {

    public FrameLayout framel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_open_po_detail);

        getSupportActionBar().hide();

        final Bundle b = getIntent().getExtras();

        framel = (FrameLayout) findViewById(R.id.framel);

        FragmentManager fm = getSupportFragmentManager();
        Fragment frdetail = new FragmentOpenSODocumentDetail();
        // The whole extras bundle becomes the fragment's arguments, so the fragment reads the same
        // keys the caller put into the intent.
        frdetail.setArguments(b);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.framel, frdetail);
        fragmentTransaction.commit();
    }
}
