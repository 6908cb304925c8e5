/* Stand-in for the WizardPager sample's ReviewItem (copied sample code, no served library): one
 * line of the wizard's review, with the key of the page it comes from. */
package com.tech.freak.wizardpager.model;

public class ReviewItem {
    private final String title;
    private final String displayValue;
    private final String pageKey;
    private final int weight;

    public ReviewItem(String title, String displayValue, String pageKey, int weight) {
        this.title = title;
        this.displayValue = displayValue;
        this.pageKey = pageKey;
        this.weight = weight;
    }

    public String getTitle() {
        return title;
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
