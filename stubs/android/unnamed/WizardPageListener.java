/* Stand-in for the WizardPager sample's ModelCallbacks (copied sample code, no served library):
 * told when a page's data or the page list changes. */
package unnamed;

public interface WizardPageListener {
    void onPageDataChanged(WizardPage page);

    void onPageTreeChanged();
}
