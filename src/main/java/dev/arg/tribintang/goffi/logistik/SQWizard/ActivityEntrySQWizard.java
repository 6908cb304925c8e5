/*
 * Runs a multi-page SQ entry wizard for one customer. onCreate reads the branch, customer list,
 * customer and coordinates from the intent extras, builds SQWizardPageModel and registers as its
 * listener. Each model callback recomputes the cut-off index, which bounds both the adapter's page
 * count and the Next button's enabled state; a tree change also rebuilds the adapter. On the last
 * page Next opens a review dialog, whose Save copies the page answers into the model's entry
 * object, serialises it with Gson and stores it through SQLiteTransactionHelper. onDestroy
 * unregisters the listener that onCreate registered.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import dev.arg.tribintang.goffi.logistik.R;
import dev.arg.tribintang.goffi.logistik.appUtility.SessionManager;
import dev.arg.tribintang.goffi.logistik.appUtility.localData.SQLiteTransactionHelper;
import dev.arg.tribintang.goffi.logistik.models.ModelCabang;
import dev.arg.tribintang.goffi.logistik.models.ModelCustomer;
import dev.arg.tribintang.goffi.logistik.models.ModelListCustomers;

import java.util.ArrayList;
import java.util.List;

import com.tech.freak.wizardpager.model.SingleFixedChoicePage;
import com.tech.freak.wizardpager.model.ReviewItem;
import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ModelCallbacks;

/**
 * Host of the SQ wizard: shows SQWizardPageModel's pages in a pager with previous/next buttons, no
 * swiping past the first required page that is not complete yet, a review of all pages at the end,
 * and queues the finished SQ (transaction tag "1") for the background sender.
 */
public class ActivityEntrySQWizard extends AppCompatActivity implements PageFragmentCallbacks, ModelCallbacks {
    /**
     * Set once in onCreate from the extras; the extras bundle must exist and must hold
     * modelCustomer, because its name is read straight away for the subtitle.
     */
    private ModelCabang mCabang;
    private ModelListCustomers listCustomers;
    private ModelCustomer modelCustomer;
    /**
     * getDouble gives 0.0 when an extra is missing, so an absent position is saved as 0, 0.
     */
    private double lat, lng;

    /**
     * Source of every page, and the listener target between onCreate and onDestroy.
     */
    private SQWizardPageModel mWizardModel;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private Button btnPrev, btnNext;
    /** The last page the pager offers, fixed between two page changes (see cutOffPage()). */
    private int mCutOffPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        mCabang = (ModelCabang) extras.getSerializable("cabang");
        listCustomers = (ModelListCustomers) extras.getSerializable("modelListCustomers");
        modelCustomer = (ModelCustomer) extras.getSerializable("modelCustomer");
        lat = extras.getDouble("lat");
        lng = extras.getDouble("lng");

        setContentView(R.layout.activity_entry_sq_wizard);
        getSupportActionBar().setTitle("Create SQ");
        getSupportActionBar().setSubtitle(modelCustomer.namaCustomer);

        mWizardModel = new SQWizardPageModel(this, modelCustomer, listCustomers);
        mWizardModel.registerListener(this);

        // Must be computed before the adapter is attached, since the adapter's getCount reads it.
        mCutOffPage = cutOffPage();
        mPager = findViewById(R.id.pager);
        btnPrev = findViewById(R.id.prev_button);
        btnNext = findViewById(R.id.next_button);
        mPagerAdapter = new PagerAdapter();
        mPager.setAdapter(mPagerAdapter);
        // the pages keep their fragments (the date page would start again from today)
        mPager.setOffscreenPageLimit(getPageList().size());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateBottomBar();
            }
        });
        // Prev is invisible on page 0 (see updateBottomBar), so it is never pressed there.
        btnPrev.setOnClickListener(v -> mPager.setCurrentItem(mPager.getCurrentItem() - 1));
        btnNext.setOnClickListener(v -> {
            // The last index of the whole sequence, not of the adapter; Next is only enabled here
            // when the cut-off is this page and the page is done.
            if (mPager.getCurrentItem() == getPageList().size() - 1) {
                showReview();
            } else {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }
        });
        // Sets the buttons for page 0 before any page change has fired.
        updateBottomBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWizardModel.unregisterListener(this);
    }

    @Override
    public Page onGetPage(String key) {
        return mWizardModel.findByKey(key);
    }

    @Override
    public void onPageDataChanged(Page page) {
        // An answer can move the cut-off either way, and notifyDataSetChanged makes getCount
        // re-read it. Example: 5 pages with page 2 required and empty gives cut-off 2 and 3
        // reachable pages; filling page 2 moves the cut-off to the next open required page or to
        // 4.
        mCutOffPage = cutOffPage();
        mPagerAdapter.notifyDataSetChanged();
        updateBottomBar();
    }

    @Override
    public void onPageTreeChanged() {
        // pages moved: build every page's fragment again
        int position = mPager.getCurrentItem();
        mCutOffPage = cutOffPage();
        mPagerAdapter = new PagerAdapter();
        mPager.setAdapter(mPagerAdapter);
        mPager.setOffscreenPageLimit(getPageList().size());
        mPager.setCurrentItem(position);
        updateBottomBar();
    }

    public ModelCabang getmCabang() {
        return mCabang;
    }

    public ModelListCustomers getListCustomers() {
        return listCustomers;
    }

    public ModelCustomer getModelCustomer() {
        return modelCustomer;
    }

    public ArrayList<Page> getPageList() {
        return mWizardModel.getCurrentPageSequence();
    }

    /** Price-list term code of the "Tipe Jual" choice: 1 DA, 2 Reguler, 3 FOT, 4 Locco. */
    public String getSellType() {
        // Position of the chosen text in the choice list plus one, so the third choice (index 2)
        // gives "3".
        SingleFixedChoicePage page = (SingleFixedChoicePage) onGetPage("Tipe Jual");
        return String.valueOf(page.getChoices().indexOf(page.getData().getString(SingleFixedChoicePage.SIMPLE_DATA_KEY)) + 1);
    }

    public void addWizardPage(int position, Page page) {
        // Math.min turns an index past the end into an append: position 10 on 5 pages inserts at
        // 5.
        getPageList().add(Math.min(position, getPageList().size()), page);
        onPageTreeChanged();
    }

    public void deleteWizardPage(int position) {
        // The index must exist in the current sequence; the pager is rebuilt afterwards.
        getPageList().remove(position);
        onPageTreeChanged();
    }

    /** Index of the first required page that is not complete, or the last page. */
    private int cutOffPage() {
        // Example: required/completed flags [optional, required-empty, required-empty] return 1;
        // with no open required page it returns the last index.
        List<Page> pages = getPageList();
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).isRequired() && !pages.get(i).isCompleted()) {
                return i;
            }
        }
        return pages.size() - 1;
    }

    private void updateBottomBar() {
        int position = mPager.getCurrentItem();
        boolean last = position == getPageList().size() - 1;
        // Needs a non-empty page sequence, because the current page is fetched unchecked.
        Page page = getPageList().get(position);
        btnNext.setText(last ? "Review" : "Berikutnya");
        // Before the last page, Next works only while the current page is before the cut-off:
        // position 1 with cut-off 3 is enabled, position 3 with cut-off 3 is not. On the last page
        // it also needs that page complete or optional.
        btnNext.setEnabled(last ? mCutOffPage == position && (!page.isRequired() || page.isCompleted()) : position < mCutOffPage);
        btnPrev.setVisibility(position <= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private void showReview() {
        // Each page appends its own items to the shared list, so the review follows page order.
        ArrayList<ReviewItem> reviewItems = new ArrayList<>();
        for (Page page : getPageList()) {
            page.getReviewItems(reviewItems);
        }
        StringBuilder text = new StringBuilder();
        for (ReviewItem item : reviewItems) {
            text.append(item.getTitle()).append(" : ").append(item.getDisplayValue()).append("\n");
        }
        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not dp.
        view.setPadding(32, 16, 32, 0);
        TextView tvReview = new TextView(this);
        tvReview.setText(text);
        view.addView(tvReview);
        EditText etMemo = new EditText(this);
        etMemo.setHint("Memo");
        view.addView(etMemo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        new AlertDialog.Builder(this)
                .setTitle("Review SQ")
                .setView(view)
                .setNegativeButton("Batal", null)
                .setPositiveButton("Simpan", (dialog, which) -> saveSQ(etMemo.getText().toString().trim()))
                .show();
    }

    /** Builds the SQ from the pages and queues it; the transaction job posts it to the server. */
    private void saveSQ(String memo) {
        // Fields are written into the model's own entry object, which is then serialised as a
        // whole.
        ModelEntrySQ entrySQ = mWizardModel.mModelEntrySQ;
        entrySQ.cabang = mCabang.branch_code;
        entrySQ.customerCode = modelCustomer.kodeCustomer;
        entrySQ.userEntry = new SessionManager().getUser(this).id;
        entrySQ.termOfPayment = modelCustomer.termId;
        // Pages are found by key and used unchecked, so these keys must exist in the model's
        // current sequence.
        entrySQ.tanggalPenawaran = onGetPage("Tanggal Penawaran").getData().getString("dateparam");
        entrySQ.sellType = getSellType();
        String salesType = onGetPage("Sales Type").getData().getString(SingleFixedChoicePage.SIMPLE_DATA_KEY);
        // Maps the chosen display name to its id; if no name matches, salesType keeps whatever
        // value it had.
        for (ModelListCustomers.ModelSalesType type : listCustomers.salestypes) {
            if (type.sales_type.equals(salesType)) {
                entrySQ.salesType = type.id;
            }
        }
        Bundle delivery = onGetPage("Tujuan Pengiriman").getData();
        entrySQ.kirimKe = delivery.getString(WizardSQPengirimanPage.KIRIM_KE_KEY);
        entrySQ.alamatPengiriman = delivery.getString(WizardSQPengirimanPage.ALAMAT_KEY);
        // The item page stores its materials list as a Serializable under "materials".
        entrySQ.materials = (List<ModelMaterialSQ>) onGetPage("ITEM").getData().getSerializable("materials");
        entrySQ.memo = memo;
        entrySQ.latitude = lat;
        entrySQ.longitude = lng;

        // Only the JSON string is queued here; the activity closes straight after the toast.
        new SQLiteTransactionHelper(this).addTransaction(new Gson().toJson(entrySQ), "1");
        Toast.makeText(this, "SQ disimpan, menunggu pengiriman", Toast.LENGTH_SHORT).show();
        finish();
    }

    /** One fragment per page; only pages up to the cut-off page can be reached. */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        PagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment for each position the pager asks for.
            return getPageList().get(position).createFragment();
        }

        @Override
        public int getCount() {
            // Pages after the cut-off are not offered at all, so swiping stops there: a cut-off of
            // 2 on 5 pages gives 3.
            return Math.min(mCutOffPage + 1, getPageList().size());
        }
    }
}
