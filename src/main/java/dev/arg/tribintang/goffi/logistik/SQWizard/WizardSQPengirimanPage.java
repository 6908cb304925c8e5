/*
 * Delivery step of the wizard: its fragment is created from the page key alone, it counts as
 * complete once the Kirim ke value is non-empty, and the review shows only the Alamat value.
 */
package dev.arg.tribintang.goffi.logistik.SQWizard;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import com.tech.freak.wizardpager.model.ReviewItem;
import com.tech.freak.wizardpager.model.Page;
import com.tech.freak.wizardpager.model.ModelCallbacks;

public class WizardSQPengirimanPage extends Page {
    public static final String KIRIM_KE_KEY = "Kirim ke";
    public static final String ALAMAT_KEY = "Alamat";

    public WizardSQPengirimanPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return FragmentWizardSQPengiriman.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem("Alamat", mData.getString(ALAMAT_KEY), getKey(), -1));
    }

    @Override
    public boolean isCompleted() {
        // TextUtils.isEmpty is true for both null and an empty string, so a missing key also
        // leaves the page incomplete.
        return !TextUtils.isEmpty(mData.getString(KIRIM_KE_KEY));
    }
}
