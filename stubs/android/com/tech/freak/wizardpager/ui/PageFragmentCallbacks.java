/* Stand-in for the WizardPager sample's PageFragmentCallbacks (copied sample code, no served
 * library): the activity that hosts the wizard hands each page fragment its page by key. */
package com.tech.freak.wizardpager.ui;

import com.tech.freak.wizardpager.model.Page;

public interface PageFragmentCallbacks {
    Page onGetPage(String key);
}
