/*
 * Full-screen host that shows the open purchase order detail fragment, passing the Intent extras
 * through unchanged as the fragment arguments.
 */
package dev.arg.tribintang.goffi.logistik.PO;

import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dev.arg.tribintang.goffi.logistik.R;

public class ActivityDetailOpenPO extends AppCompatActivity {
    public FrameLayout framel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before content is set, which is why it precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_open_po_detail);
        getSupportActionBar().hide();
        Bundle b = getIntent().getExtras();

        framel = (FrameLayout) findViewById(R.id.framel);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = new FragmentOpenPODocumentDetail();
        // The fragment receives the launcher's extras directly, so it sees whatever keys the
        // caller put in the Intent.
        fragment.setArguments(b);
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.framel, fragment);
        ft.commit();

    }
}
