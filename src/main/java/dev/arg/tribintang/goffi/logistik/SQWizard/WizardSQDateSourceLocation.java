/*
 * Defines the wizard page for the source location. The page builds a
 * FragmentWizardSQSourceLocation and reviews the name stored under "location". It is completed
 * only when that name is non-empty.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import com.tech.freak.wizardpager.model.ReviewItem;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ModelCallbacks;

public class WizardSQDateSourceLocation extends Page {
    public static final String ALAMAT_KEY = "Alamat";
    public static final String DATE = "date";
    /**
     * Holds the fragment from the latest createFragment call.
     */
    public Fragment f;

    public WizardSQDateSourceLocation(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        f = FragmentWizardSQSourceLocation.create(getKey());
        return f;
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem("Lokasi", mData.getString("location"), getKey(), -1));
    }

    @Override
    public boolean isCompleted() {
        // TextUtils.isEmpty is true for both null and "", so the blank spinner entry or no choice
        // at all leaves the page incomplete.
        return !TextUtils.isEmpty(mData.getString("location"));
    }
}
