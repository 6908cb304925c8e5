/* Stand-in for the WizardPager sample's AbstractWizardModel (copied sample code, no served
 * library): holds the root page list, is the pages' callbacks and passes their changes on to the
 * registered listeners (the hosting activity). Subclasses call setRootPageList() themselves. */
package com.tech.freak.wizardpager.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWizardModel implements ModelCallbacks {
    protected Context mContext;
    private PageList mRootPageList;
    private final List<ModelCallbacks> mListeners = new ArrayList<>();

    public AbstractWizardModel(Context context, int mode) {
        mContext = context;
    }

    protected void setRootPageList() {
        mRootPageList = onNewRootPageList();
    }

    public abstract PageList onNewRootPageList();

    public abstract void setParams();

    @Override
    public void onPageDataChanged(Page page) {
        for (ModelCallbacks listener : new ArrayList<>(mListeners)) {
            listener.onPageDataChanged(page);
        }
    }

    @Override
    public void onPageTreeChanged() {
        for (ModelCallbacks listener : new ArrayList<>(mListeners)) {
            listener.onPageTreeChanged();
        }
    }

    public void registerListener(ModelCallbacks listener) {
        mListeners.add(listener);
    }

    public void unregisterListener(ModelCallbacks listener) {
        mListeners.remove(listener);
    }

    /** The pages in the order they are shown; the live list, so inserts and removals show. */
    public PageList getCurrentPageSequence() {
        return mRootPageList;
    }

    public Page findByKey(String key) {
        for (Page page : mRootPageList) {
            if (page.getKey().equals(key)) {
                return page;
            }
        }
        return null;
    }
}
