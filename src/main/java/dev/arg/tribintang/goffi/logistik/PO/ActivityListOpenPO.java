/*
 * Full-screen host that shows the open purchase order list fragment, forwarding the Intent extras,
 * such as the serialized list from the goods receipt entry screen, as its arguments.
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

public class ActivityListOpenPO extends AppCompatActivity {
    public FrameLayout framel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_open_po);
        getSupportActionBar().hide();
        Bundle b = getIntent().getExtras();


        framel = (FrameLayout) findViewById(R.id.framel);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = new FragmentOpenPODocumentList();
        // The fragment reads the same extras the launching Intent carried, including the
        // "modelPODcoumentList" entry.
        fragment.setArguments(b);
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.framel, fragment);
        ft.commit();


    }
}
