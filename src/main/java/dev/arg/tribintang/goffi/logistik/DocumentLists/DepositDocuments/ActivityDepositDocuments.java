/*
 * Shows deposit documents in two FrameLayouts, a list pane and a detail pane, with only one
 * visible at a time. onCreate gives the launch extras to FragmentDepositDocumentList and
 * FragmentDepositDocumentDetail, or only to the detail when the "fromCustomerReport" extra is
 * present. A selection reported by a fragment opens an AP document detail through switchContent.
 * onSaveInstanceState and onCreate share the "state" and "fragment" keys, so the visible pane and
 * the current detail fragment survive recreation, and onBackPressed undoes the pane switches.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.DepositDocuments;

import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.FragmentAPDocumentDetail;
import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;

public class ActivityDepositDocuments extends AppCompatActivity implements FragmentDepositDocumentList.OnFragmentInteractionListener, FragmentDepositDocumentDetail.OnFragmentInteractionListener {

    private FrameLayout list, detail;
    /**
     * Launch extras; read in onCreate and again in onBackPressed, and handed to the fragments as
     * their arguments.
     */
    private Bundle fromIntent;

    private SessionManager sessionManager = new SessionManager();
    private Fragment mContent;

    @Override
    public void onBackPressed() {
        // Only a detail pane opened from the list is handled here; when launched from a customer
        // report the detail is the whole screen, so back leaves the activity.
        if(list.getVisibility() == View.GONE && fromIntent.getString("fromCustomerReport")==null){
            // Fragments stacked by switchContent are popped one at a time before the panes are
            // switched back to the list.
            if(getSupportFragmentManager().getBackStackEntryCount() > 0){
                getSupportFragmentManager().popBackStack();
            }else{
                list.setVisibility(View.VISIBLE);
                detail.setVisibility(View.GONE);
            }
        }else
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_list);
        getSupportActionBar().hide();

        list = (FrameLayout) findViewById(R.id.documentList);
        detail = (FrameLayout) findViewById(R.id.documentDetail);

        fromIntent= getIntent().getExtras();
        String fromCustomerReport = fromIntent.getString("fromCustomerReport");


        int mainDetail;
        Fragment f;

        if (savedInstanceState == null) {
            mainDetail = View.GONE;
            f = new FragmentDepositDocumentList();
            mContent = new FragmentDepositDocumentDetail();
        } else {
            mainDetail = savedInstanceState.getInt("state");
            f = getSupportFragmentManager().findFragmentByTag("listDocDeposit");
            // The saved id is the container id of mContent, so this finds whatever fragment now
            // occupies that container; the tag lookup covers a null result.
            mContent = getSupportFragmentManager().findFragmentById(savedInstanceState.getInt("fragment"));
            if(mContent==null)
                mContent = getSupportFragmentManager().findFragmentByTag("detailDocDeposit");
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        if(fromCustomerReport==null) {
            f.setArguments(fromIntent);
            ft.replace(list.getId(), f, "listDocDeposit");
            if (savedInstanceState != null)
                ft.attach(mContent );
            else {
                mContent.setArguments(fromIntent);
                ft.replace(detail.getId(), mContent, "detailDocDeposit");
            }
            if (detail.getVisibility() == View.GONE && mainDetail == View.VISIBLE) {
                detail.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }
        }else{
            if(detail.getVisibility()==View.GONE){
                detail.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            }
            if(savedInstanceState == null) {
                mContent.setArguments(fromIntent);
                ft.replace(detail.getId(), mContent, "detailDocDeposit");
            }else
                ft.attach(mContent);
        }
        ft.commit();
    }

    @Override
    public void onFragmentInteraction(SparseArray<String> selectedSO) {
        // Key 0 holds a string whose part after the first "#" is the document number, e.g.
        // "X#AR-01" opens "AR-01"; strings without "#" do nothing.
        String check = selectedSO.get(0,"");
        if(check.contains("#")) {
            String apNo = check.split("#")[1];
            Fragment f = new FragmentAPDocumentDetail();
            Bundle b = new Bundle();
            b.putString("actionLink", "?referenceARdocumentList=");
            b.putString("docNo", apNo);
            f.setArguments(b);
            switchContent(f);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores View.VISIBLE or View.GONE as an int; onCreate compares it with View.VISIBLE to
        // decide whether to show the detail pane first.
        outState.putInt("state",detail.getVisibility());
        outState.putInt("fragment",mContent.getId());
        super.onSaveInstanceState(outState);
    }

    public void switchContent(Fragment newContent){
        mContent = newContent;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // The first selection replaces the detail fragment without a back stack entry and flips
        // the panes; later ones are added on top and pushed to the back stack so onBackPressed can
        // pop them.
        if(detail.getVisibility()==View.GONE) {
            fragmentTransaction.replace(detail.getId(), mContent, "pastDetailSO");
            fragmentTransaction.commit();
            detail.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }else{
            fragmentTransaction.add(detail.getId(), mContent);
            fragmentTransaction.addToBackStack("tag");
            fragmentTransaction.commit();
        }

    }
}
