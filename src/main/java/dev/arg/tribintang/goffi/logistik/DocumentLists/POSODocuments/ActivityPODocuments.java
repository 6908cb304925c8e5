/*
 * Shows the purchase-order documents passed in the intent as a list, with a detail pane when the
 * layout has one. onCreate reads the model under "modelPODcoumentList" and leaves the screen when
 * it is null or holds no POs. It then puts FragmentPODocumentList in the documentList container
 * and, when a documentDetail container exists, a FragmentPODocumentDetail there. The two
 * switchContent methods show another fragment: in the detail container when it exists, otherwise
 * stacked over the list.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;

import java.io.Serializable;
import java.util.List;

public class ActivityPODocuments extends AppCompatActivity {

    /**
     * The fragment most recently placed by onCreate or switchContent into the detail or list
     * container.
     */
    private Fragment mContent;

    private SessionManager sessionManager = new SessionManager();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager.pemeriksaanPakSatpam(this);
        setContentView(R.layout.activity_document_list);

        getSupportActionBar().hide();

        Bundle bundle = getIntent().getExtras();

        ModelPODcoumentList poDcoumentList = (ModelPODcoumentList) bundle.get("modelPODcoumentList");

        if (poDcoumentList == null) {
            // A missing model leaves the screen as Back would, without a toast.
            super.onBackPressed();
            return;
        }

        List<ModelPO> ldata = poDcoumentList.POs;

        // A null or empty PO list shows "No data found" and finishes before any fragment is added.
        if (ldata != null) {
            if (ldata.size() == 0) {
                Toast.makeText(this, "No data found", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }
        else {
            Toast.makeText(this, "No data found", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        mContent = new FragmentPODocumentDetail();

        Fragment fragmentPODocumentList = new FragmentPODocumentList();

        Bundle bundleToFragment = new Bundle();
        bundleToFragment.putSerializable("documents", (Serializable)ldata);
        fragmentPODocumentList.setArguments(bundle);

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

        trans.replace(R.id.documentList, fragmentPODocumentList);
        trans.commit();

        // Whether the inflated layout has documentDetail decides between a two-pane view and a
        // list-only view; the same check drives both switchContent methods.
        if (findViewById(R.id.documentDetail) != null) {

            if(mContent != null) {
                FragmentTransaction trans1 = getSupportFragmentManager().beginTransaction();
                trans1.replace(R.id.documentDetail, mContent);
                trans1.commit();
            }

        }

    }

    /**
     * With a detail pane, the new fragment replaces that pane's content and no back stack entry is
     * made. Without one, it is added on top of the list with a back stack entry, so Back removes
     * it and shows the list again.
     */
    public void switchContent(Fragment fragment)// add fragment ke layout
    {
        mContent = fragment;

        if (findViewById(R.id.documentDetail) != null) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.documentDetail, mContent);
            trans.commit();
        }
        else {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            /*
             * The method FragmentTransaction.add tells the system to create the fragment and then add it to the activity's layout container.
             */
            trans.add(R.id.documentList, mContent);
            trans.addToBackStack("tag");
            trans.commit();
        }
    }

    /**
     * Unlike the one-argument form, this adds rather than replaces in every branch, so fragments
     * pile up in the container. Both branches use the same slide animations. animated decides only
     * whether the transaction goes on the back stack, and so whether Back can undo it.
     */
    public void switchContent(Fragment fragment, boolean animated) {
        mContent = fragment;
        if (findViewById(R.id.documentDetail) != null) {
            if (animated) {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.setCustomAnimations(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right,
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                trans.add(R.id.documentDetail, mContent);
                trans.addToBackStack("tag");
                trans.commit();
            }
            else {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.setCustomAnimations(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right,
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                trans.add(R.id.documentDetail, mContent);
                trans.commit();
            }
        }

        else {

            // In the list-only layout, the fragment is added over documentList, the same container
            // that holds the list fragment.
            if (animated) {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.setCustomAnimations(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right,
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                /*
                 * The method FragmentTransaction.add tells the system to create the fragment and then add it to the activity's layout container.
                 */
                trans.add(R.id.documentList, mContent);
                trans.addToBackStack("tag");
                trans.commit();
            }
            else {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.setCustomAnimations(
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right,
                        android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                /*
                 * The method FragmentTransaction.add tells the system to create the fragment and then add it to the activity's layout container.
                 */
                trans.add(R.id.documentList, mContent);
                trans.commit();
            }
        }
    }

}
