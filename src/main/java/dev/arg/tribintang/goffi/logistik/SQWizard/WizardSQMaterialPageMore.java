/*
 * Same wizard step as the plain material page, but backed by FragmentWizardSQMaterialMore. It
 * contributes no review rows and always counts as complete. The fragment it last created is kept
 * privately and exposed through getFragment.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import com.tech.freak.wizardpager.model.ReviewItem;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ModelCallbacks;

public class WizardSQMaterialPageMore extends Page {
    private ModelCallbacks mcalCallbacks;
    private int mItemKe;
    private Fragment fragment;
    public static final String KIRIM_KE_KEY = "Kirim ke";
    public static final String ALAMAT_KEY = "Alamat";

    public WizardSQMaterialPageMore(ModelCallbacks callbacks, String title, int itemKe) {
        super(callbacks, title);
        mcalCallbacks = callbacks;
        mItemKe = itemKe;
    }

    @Override
    public Fragment createFragment() {
        fragment = FragmentWizardSQMaterialMore.create(getKey(), mcalCallbacks, mItemKe);
        return fragment;
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
    }

    @Override
    public boolean isCompleted() {
        return true;
    }

    /**
     * Returns null until createFragment has run, and after that the most recently created
     * fragment.
     */
    public Fragment getFragment() {
        return fragment;
    }
}
