/* Stand-in for AChartEngine's DialRenderer (the chart library is not served by any registry): the
 * look of a dial chart, drawn here as a pie of its values. */
package org.achartengine.renderer;

public class DialRenderer extends DefaultRenderer {
}
