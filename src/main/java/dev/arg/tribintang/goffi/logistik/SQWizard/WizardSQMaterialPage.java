/*
 * Wizard page for the material step: it passes its callbacks and item number to
 * FragmentWizardSQMaterial, which builds the UI, adds nothing to the review list and always
 * reports itself complete.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import com.tech.freak.wizardpager.model.ReviewItem;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ModelCallbacks;

public class WizardSQMaterialPage extends Page {
    private ModelCallbacks mcalCallbacks;
    private int mItemKe;
    public Fragment fragment;
    public static final String KIRIM_KE_KEY = "Kirim ke";
    public static final String ALAMAT_KEY = "Alamat";

    public WizardSQMaterialPage(ModelCallbacks callbacks, String title, int itemKe) {
        super(callbacks, title);
        mcalCallbacks = callbacks;
        mItemKe = itemKe;
    }

    @Override
    public Fragment createFragment() {
        // The fragment is also kept in the public field, and it is replaced each time the wizard
        // asks for a new one.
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
