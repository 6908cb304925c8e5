/*
 * Shows sales-order documents in two frame containers, a list and a detail, toggling their
 * visibility so that one takes the place of the other. onCreate normally builds a
 * FragmentSODocumentList plus a detail fragment from the launching intent's extras. When the extra
 * "fromCustomerReport" is set, it opens the detail frame directly, choosing
 * FragmentDODocumentDetail for the value "seeDO". Child fragments call switchFragment to push a
 * new detail, and onBackPressed unwinds those before returning to the list. onSaveInstanceState
 * records the detail frame's visibility and the detail fragment's id so onCreate can restore both.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.POSODocuments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.DocumentLists.DODocuments.FragmentDODocumentDetail;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;

import java.util.List;

import androidx.fragment.app.FragmentTransaction;

/**
 * Implements both fragments' interaction callbacks so either one can ask the activity to swap the
 * detail content through switchFragment.
 */
public class ActivitySODocuments extends AppCompatActivity implements FragmentSODocumentList.OnFragmentInteraction, FragmentSODocumentDetail.OnFragmentInteraction {
    private FrameLayout list, detail;
    private Bundle fromIntent;
    /**
     * The fragment currently shown in the detail frame; onSaveInstanceState reads its id, so it
     * has to be set before the activity is saved.
     */
    private Fragment mContent;
    @SuppressWarnings("FieldCanBeLocal")
    private SessionManager sessionManager = new SessionManager();

    @Override
    public void onBackPressed() {
        // Back is handled here only while the detail frame covers the list and the screen was not
        // opened from a customer report; a report launch shows only the detail, so back leaves the
        // activity.
        if (list.getVisibility() == View.GONE && fromIntent.getString("fromCustomerReport") == null) {
            // Details pushed by switchFragment sit on the back stack and are popped one at a time
            // before the list reappears.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                list.setVisibility(View.VISIBLE);
                detail.setVisibility(View.GONE);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager.pemeriksaanPakSatpam(this);
        setContentView(R.layout.activity_document_list);
        //noinspection ConstantConditions
        getSupportActionBar().hide();
        list = (FrameLayout) findViewById(R.id.documentList);
        detail = (FrameLayout) findViewById(R.id.documentDetail);
        fromIntent = getIntent().getExtras();
        String fromCustomerReport = fromIntent.getString("fromCustomerReport");
        Fragment fragmentList;
        // Defaults to GONE so a fresh start keeps the list visible; on restore it takes the detail
        // frame visibility saved under "state".
        int state = View.GONE;
        if (savedInstanceState == null) {
            fragmentList = new FragmentSODocumentList();
            if (fromCustomerReport != null && fromCustomerReport.equals("seeDO")) {
                mContent = new FragmentDODocumentDetail();
            } else {
                mContent = new FragmentSODocumentDetail();
            }
        } else {
            state = savedInstanceState.getInt("state");
            fragmentList = getSupportFragmentManager().findFragmentByTag("listDocSO");
            // The detail fragment is looked up first by the container id saved under "fragment",
            // then by its tag.
            mContent = getSupportFragmentManager().findFragmentById(savedInstanceState.getInt("fragment"));
            if (mContent == null) {
                mContent = getSupportFragmentManager().findFragmentByTag("detailDocSO");
            }
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        if (fromCustomerReport == null) {
            ModelSODcoumentList xModel = (ModelSODcoumentList) fromIntent.get("modelSODcoumentList");
            List<ModelSO> sos;
            // Empty result: a missing model, a null list or zero orders shows a toast and closes
            // the activity before any transaction is committed.
            if (xModel == null || (sos = xModel.SOs) == null || sos.isEmpty()) {
                Toast.makeText(this, "No Sales order found", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // The list fragment receives the whole extras bundle, including the model.
            fragmentList.setArguments(fromIntent);
            transaction.replace(list.getId(), fragmentList, "listDocSO");
            if (savedInstanceState != null) {
                transaction.attach(mContent);
            } else {
                transaction.replace(detail.getId(), mContent, "detailDocSO");
            }

            // Restores the detail-over-list layout only when the saved state says the detail frame
            // was visible.
            if (detail.getVisibility() == View.GONE && state == View.VISIBLE) {
                detail.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }
        } else {
            // Customer-report launches skip the list entirely and always show the detail frame.
            if (detail.getVisibility() == View.GONE) {
                detail.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }
            if (savedInstanceState == null) {
                mContent.setArguments(fromIntent);
                transaction.replace(detail.getId(), mContent, "detailDocSO");
            } else {
                transaction.attach(mContent);
            }
        }
        transaction.commit();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores View.GONE or View.VISIBLE, which onCreate compares against View.VISIBLE on
        // restore.
        savedInstanceState.putInt("state", detail.getVisibility());
        savedInstanceState.putInt("fragment", mContent.getId());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void switchFragment(Fragment fragmentNew) {
        mContent = fragmentNew;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // From the list, the new detail replaces the frame contents and hides the list without a
        // back-stack entry; from an already open detail, it is added on top and recorded on the
        // back stack so onBackPressed can pop it.
        if (detail.getVisibility() == View.GONE) {
            transaction.replace(detail.getId(), mContent, "pastDetailSO");
            transaction.commit();
            detail.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            transaction.add(detail.getId(), mContent);
            transaction.addToBackStack("tag");
            transaction.commit();
        }
    }
}
