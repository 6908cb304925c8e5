/* Stand-in for the WizardPager sample's PageFragmentCallbacks (copied sample code, no served
 * library): the activity that hosts the wizard hands each page fragment its page by key. */
package unnamed;

public interface WizardHost {
    WizardPage onGetPage(String key);
}
