/*
 * Defines the wizard page for the offer date. The page builds a FragmentWizardSQDate, keeps it in
 * f, and lists the value stored under "date" as its review item. It always reports itself
 * completed.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import com.tech.freak.wizardpager.model.ReviewItem;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ModelCallbacks;

public class WizardSQDatePage extends Page {
    public static final String ALAMAT_KEY = "Alamat";
    public static final String DATE = "date";
    /**
     * Holds the fragment from the latest createFragment call.
     */
    public Fragment f;

    public WizardSQDatePage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        f = FragmentWizardSQDate.create(getKey());
        return f;
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem("Tanggal", mData.getString(DATE), getKey(), -1));
    }

    @Override
    public boolean isCompleted() {
        // Reports complete even when no date is stored.
        return true;
    }
}
