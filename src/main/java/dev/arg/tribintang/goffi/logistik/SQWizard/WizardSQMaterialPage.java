package dev.arg.tribintang.goffi.logistik.SQWizard;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import unnamed.ReviewItem;
import unnamed.WizardPage;
import unnamed.WizardPageListener;

/**
 * Wizard page for material entry. It always reports itself complete and adds nothing to the review
 * list.
 */
public class WizardSQMaterialPage extends WizardPage {
    private WizardPageListener mcalCallbacks;
    private int mItemKe;
    public Fragment fragment;
    public static final String KIRIM_KE_KEY = "Kirim ke";
    public static final String ALAMAT_KEY = "Alamat";

    public WizardSQMaterialPage(WizardPageListener callbacks, String title, int itemKe) {
        super(callbacks, title);
        mcalCallbacks = callbacks;
        mItemKe = itemKe;
    }

    @Override
    public Fragment createFragment() {
        // Keeps the created fragment in the public field, which stays null until this method has
        // run.
        fragment=FragmentWizardSQMaterial.create(getKey(), mcalCallbacks, mItemKe);
        return fragment;
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
    }

    @Override
    public boolean isCompleted() {
        return true;
    }
}
