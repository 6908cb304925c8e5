/* Stand-in for the WizardPager sample's PageList (copied sample code, no served library): the
 * wizard's pages in order. */
package com.tech.freak.wizardpager.model;

import java.util.ArrayList;
import java.util.Arrays;

public class PageList extends ArrayList<Page> {
    public PageList(Page... pages) {
        super(Arrays.asList(pages));
    }
}
