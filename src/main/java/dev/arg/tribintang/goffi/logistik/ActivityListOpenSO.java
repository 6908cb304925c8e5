/*
 * Full-screen host for FragmentOpenSODocumentList, which goes into the framel container with the
 * intent's extras passed unchanged as its arguments.
 */
package dev.arg.tribintang.goffi.logistik;

import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dev.arg.tribintang.goffi.logistik.fragments.FragmentOpenSODocumentList;


public class ActivityListOpenSO extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_open_po);

        getSupportActionBar().hide();

        Bundle bundle = this.getIntent().getExtras();

        framel = (FrameLayout)findViewById(R.id.framel);
        Fragment fragment = null;

        FragmentManager fm = getSupportFragmentManager();

        fragment = new FragmentOpenSODocumentList();
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.framel, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Public, and set only in onCreate, so it is null before that runs.
     */
    public FrameLayout framel;
}
