/*
 * Shows the credit-note screen in one activity. It has a list frame and a detail frame, and only
 * one of them is visible at a time. On first creation the detail frame gets a
 * FragmentCNDocumentDetail built from the intent extras. On recreation both fragments are found
 * again by tag, and the saved detail visibility is restored. When the extras carry
 * "fromCustomerReport", the activity opens straight into the detail panel. switchContent puts new
 * fragments into the detail frame, and onBackPressed either pops them or switches back to the
 * list.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.CNDocuments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;

import androidx.fragment.app.FragmentTransaction;

public class ActivityCNDocuments extends AppCompatActivity {


    /**
     * Intent extras. They are passed as arguments to the fragments, and their "fromCustomerReport"
     * key decides between list-plus-detail mode and detail-only mode.
     */
    private Bundle fromIntent;
    private SessionManager sessionManager =new SessionManager();

    /**
     * Fragment currently in the detail frame; switchContent replaces it.
     */
    private Fragment mContent;
    private FrameLayout list,detail;


    @Override
    public void onBackPressed() {
        // Back is handled here only when the list is hidden and the screen was not opened from a
        // customer report; in every other case the activity finishes normally.
        if (list.getVisibility()==View.GONE && fromIntent.getString("fromCustomerReport")==null)
        {
            // Fragments that switchContent stacked while the detail panel was visible are popped
            // first, and only after them does back return to the list panel.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            }else {
                list.setVisibility(View.VISIBLE);
                detail.setVisibility(View.GONE);
            }
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_list);

        getSupportActionBar().hide();
        sessionManager.pemeriksaanPakSatpam(this);

        list= findViewById(R.id.documentList);
        detail=findViewById(R.id.documentDetail);
        fromIntent = getIntent().getExtras();
        Fragment lst_content;
        int panelVissible;
        // On a fresh start the detail panel begins hidden. On recreation the visibility saved
        // under "state" is used, and the existing fragments are looked up by tag instead of being
        // rebuilt.
        if (savedInstanceState==null)
        {
            lst_content = new Fragment();
            mContent = new FragmentCNDocumentDetail();
            mContent.setArguments(fromIntent);
            panelVissible=View.GONE;
        }
        else
        {
            panelVissible=savedInstanceState.getInt("state");
            lst_content = getSupportFragmentManager()
                    .findFragmentByTag("listDocCN");
            mContent = getSupportFragmentManager()
                    .findFragmentByTag("detailDocCN");
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        if (fromIntent.getString("fromCustomerReport")==null) {
            lst_content.setArguments(fromIntent);
            ft.replace(list.getId(), lst_content, "listDocCN");
            // After recreation the detail fragment already exists in the manager, so it is
            // attached rather than replaced.
            if (savedInstanceState != null)
                ft.attach(mContent);
            else
                ft.replace(detail.getId(), mContent,"detailDocCN");
            ft.commit();
            // restore the detail panel if it was visible before
            if (detail.getVisibility()==View.GONE && panelVissible ==View.VISIBLE)
            {
                detail.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }
        }
        else {
            // Customer-report mode installs only the detail fragment and forces the detail panel
            // visible, so back finishes the activity.
            mContent.setArguments(fromIntent);
            if (detail.getVisibility()==View.GONE)
            {
                detail.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }
            ft.replace(detail.getId(), mContent,"detailDocCN");
            ft.commit();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores View.VISIBLE or View.GONE so onCreate can reopen the same panel.
        outState.putInt("state",detail.getVisibility());
        super.onSaveInstanceState(outState);
    }

    /**
     * If the detail panel is hidden, the fragment replaces its content without a back-stack entry
     * and the panel is shown. If the panel is already visible, the fragment is added on top with a
     * back-stack entry, so onBackPressed pops it.
     */
    public void switchContent(Fragment yang_dipanggil)
    {
        mContent = yang_dipanggil;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        if(detail.getVisibility()==View.GONE)
        {
            ft.replace(detail.getId(), mContent, "tagx");
            ft.commit();
            detail.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
        else
        {
            ft.add(detail.getId(), mContent);
            ft.addToBackStack("tagx");
            ft.commit();
        }

    }

}
