/* Stand-in for the WizardPager sample's PageList (copied sample code, no served library): the
 * wizard's pages in order. */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public class PageList extends ArrayList<WizardPage> {
    public PageList(WizardPage... pages) {
        super(Arrays.asList(pages));
    }
}
