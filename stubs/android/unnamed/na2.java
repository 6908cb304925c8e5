/* Stand-in for AChartEngine's DialRenderer, under the only name the app gives it (the chart library
 * is not served by any registry): the look of a dial chart, drawn here as a pie of its values. */
package unnamed;

public class na2 extends BaseRenderer {
}
