/*
 * Hosts a document screen with a list container and a detail container, showing one at a time by
 * toggling their visibility. onCreate fills the list from the intent's document model. When the
 * intent carries a fromCustomerReport extra, it shows only the detail fragment instead. Fragments
 * passed to switchFragment land in the detail container. The detail pane's visibility is saved so
 * a recreated activity reopens on the same pane, and back presses walk the detail back stack
 * before returning to the list.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;

import java.util.List;

import androidx.fragment.app.FragmentTransaction;

public class ActivityAPDocuments extends AppCompatActivity implements
        FragmentAPDocumentList.OnFragmentInteraction {

    private FrameLayout list, detail;

    /**
     * The fragment currently shown in the detail container, replaced by each switchFragment call.
     */
    private Fragment mContent;

    /**
     * fromIntent holds the launch extras and is read on every back press, so it must not be null.
     * fromFragment is non-null only after a restore that found a fragment tagged tagx.
     */
    private Bundle fromFragment, fromIntent;

    private SessionManager sessionManager = new SessionManager();

    @Override
    public void onBackPressed() {
        // While the detail pane shows and there is no customer-report extra, back first pops a
        // stacked detail fragment. Once none remain, it swaps back to the list instead of closing
        // the activity.
        if (list.getVisibility() == View.GONE && fromIntent.getString("fromCustomerReport") == null) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                list.setVisibility(View.VISIBLE);
                detail.setVisibility(View.GONE);
            }
        } else {
            super.onBackPressed();
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_list);
        getSupportActionBar().hide();

        //check valid session data
        sessionManager.pemeriksaanPakSatpam(ActivityAPDocuments.this);

        list = (FrameLayout) findViewById(R.id.documentList);
        detail = (FrameLayout) findViewById(R.id.documentDetail);

        //Gets the intent that started this activity
        fromIntent = getIntent().getExtras();
        Fragment f1;

        // Defaults to the list pane; after a restore it takes the visibility saved in
        // onSaveInstanceState.
        int state = View.GONE;

        if (savedInstanceState == null) {
            f1 = new FragmentAPDocumentList();
            mContent = new FragmentAPDocumentDetail();
        } else {
            state = savedInstanceState.getInt("state");
            f1 = getSupportFragmentManager().findFragmentByTag("listDoc");
            // The tag tagx marks a fragment opened through switchFragment, while detailDoc marks
            // the initial detail fragment; the restored tag decides which tag is reused below.
            mContent = getSupportFragmentManager().findFragmentByTag("tagx");
            if (mContent == null) {
                mContent = getSupportFragmentManager().findFragmentByTag("detailDoc");
            } else {
                fromFragment = mContent.getArguments();
            }
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        if (fromIntent.getString("fromCustomerReport") == null) {

            ModelAPDcoumentList modelAPDcoumentList = (ModelAPDcoumentList) fromIntent
                    .get("modelAPDcoumentList");

            // Only a model with at least one document is shown; otherwise a toast appears and the
            // activity finishes.
            if (modelAPDcoumentList != null &&
                    modelAPDcoumentList.documents != null &&
                    !modelAPDcoumentList.documents.isEmpty()) {
                f1.setArguments(fromIntent);
                ft.replace(list.getId(), f1, "listDoc");
                if (fromFragment != null) {
                    ft.replace(detail.getId(), mContent, "tagx");
                } else {
                    ft.replace(detail.getId(), mContent, "detailDoc");
                }
                ft.commit();

                // Reopens the detail pane when it was visible before the activity was recreated.
                if (detail.getVisibility() == View.GONE && state == View.VISIBLE) {
                    detail.setVisibility(View.VISIBLE);
                    list.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(this, "No Data Found", Toast.LENGTH_LONG)
                        .show();
                finish();
            }

        } else {
            // The detail fragment receives the launch extras directly and is shown with no list
            // behind it.
            mContent.setArguments(fromIntent);
            if (detail.getVisibility() == View.GONE) {
                detail.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }
            ft.replace(detail.getId(), mContent, "detailDoc");
            ft.commit();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves View.VISIBLE or View.GONE, which onCreate compares against to restore the pane.
        outState.putInt("state", detail.getVisibility());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void switchFragment(Fragment fragment) {
        mContent = fragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        if (detail.getVisibility() == View.GONE) {
            ft.replace(detail.getId(), mContent, "tagx");
            ft.commit();
            detail.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            ft.add(detail.getId(), mContent);
            ft.addToBackStack("tagx");
            ft.commit();
        }
    }
}
