/*
 * Hosts a statement list and a detail pane in two FrameLayouts, only one of which is visible at a
 * time. The list fragment receives the extras sent by ActivityBankStatements. Fragments open a
 * document detail through onFragmentInteraction or switchFragment, which shows the detail pane and
 * hides the list. The back key steps back through stacked details before showing the list again.
 * The detail pane's visibility is saved so a recreated activity comes back on the same pane.
 */
package dev.arg.tribintang.goffi.logistik.DocumentLists.BankStatementDocuments;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dev.arg.tribintang.goffi.logistik.DocumentLists.APARDocuments.FragmentAPDocumentDetail;
import dev.arg.tribintang.goffi.logistik.DocumentLists.DepositDocuments.FragmentDepositDocumentDetail;
import dev.arg.tribintang.goffi.logistik.R;

import androidx.fragment.app.FragmentTransaction;

public class ActivityStatementDetail extends AppCompatActivity implements FragmentStatementList.OnFragmentInteraction, FragmentDepositDocumentDetail.OnFragmentInteractionListener, FragmentStatementDetail.OnFragmentInteraction {
    private Bundle b;
    private Fragment detailPage;
    private FrameLayout listLayout, detailLayout;

    @Override
    public void onBackPressed() {
        // While the detail pane shows, back first pops stacked details and, when none are left,
        // swaps back to the list. Back leaves the activity only from the list.
        if (listLayout.getVisibility() == View.GONE) {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count > 0) getSupportFragmentManager().popBackStack();
            else {
                listLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement_detail);
        listLayout = (FrameLayout) findViewById(R.id.listDoc);
        detailLayout = (FrameLayout) findViewById(R.id.documentDetail);
        Fragment listPage;
        int state = View.GONE;
        if (savedInstanceState == null) {
            listPage = new FragmentStatementList();
            detailPage = new FragmentStatementDetail();
            b = getIntent().getExtras();
            listPage.setArguments(b);
        } else {
            listPage = getSupportFragmentManager().findFragmentByTag("stateList");
            detailPage = getSupportFragmentManager().findFragmentByTag("stateDetail");
            state = savedInstanceState.getInt("state");
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(listLayout.getId(), listPage, "stateList");
        ft.replace(detailLayout.getId(), detailPage, "stateDetail");
        ft.commit();
        // state holds the saved View visibility constant, and VISIBLE means the detail pane was on
        // screen.
        if (state == View.VISIBLE && detailLayout.getVisibility() == View.GONE) {
            detailLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFragmentInteraction(SparseArray<String> param) {
        String item = param.get(0, "");
        // Only items containing '#' open a detail, and the text after the first '#' becomes the
        // document number; for example "INV#123" gives docNo "123".
        if (item.contains("#")) {
            String name = item.split("#")[1];
            Fragment detailAR = new FragmentAPDocumentDetail();
            Bundle b  = new Bundle();
            b.putString("actionLink", "?referenceARdocumentList=");
            b.putString("docNo", name);
            detailAR.setArguments(b);
            switchFragment(detailAR);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the detail pane's visibility, which onCreate reads back as state.
        outState.putInt("state", detailLayout.getVisibility());
        Fragment oldDetail = getSupportFragmentManager().findFragmentByTag("pastDetail");
        if (oldDetail != null) {
            getSupportFragmentManager().saveFragmentInstanceState(oldDetail);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void switchFragment(Fragment fragment) {
        detailPage = fragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The first detail replaces the pane without a back-stack entry, so back falls to
        // onBackPressed's swap to the list. Later details are added on top and pushed onto the
        // back stack, so back returns to the previous detail.
        if (detailLayout.getVisibility() == View.GONE) {
            ft.replace(detailLayout.getId(), detailPage, "stateDetail");
            detailLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        } else {
            ft.add(detailLayout.getId(), detailPage);
            ft.addToBackStack("pastDetail");
        }
        ft.commit();
    }
}
