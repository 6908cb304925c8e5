/* Stand-in for the WizardPager sample's Page (copied sample code, no served library): one wizard
 * step with its data bundle; its key is its title. Changes are reported to the callbacks. */
package com.tech.freak.wizardpager.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public abstract class Page {
    protected ModelCallbacks mCallbacks;
    protected Bundle mData = new Bundle();
    protected String mTitle;
    protected boolean mRequired = false;

    protected Page(ModelCallbacks callbacks, String title) {
        mCallbacks = callbacks;
        mTitle = title;
    }

    public Bundle getData() {
        return mData;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getKey() {
        return mTitle;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public Page setRequired(boolean required) {
        mRequired = required;
        return this;
    }

    public abstract Fragment createFragment();

    public abstract void getReviewItems(ArrayList<ReviewItem> dest);

    public boolean isCompleted() {
        return true;
    }

    public void notifyDataChanged() {
        mCallbacks.onPageDataChanged(this);
    }
}
