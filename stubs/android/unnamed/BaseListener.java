/* Stand-in for the base listener type of Google's measurement SDK (a piece of it is
 * unnamed/MeasurementProxy; the service is not rebuilt): a plain marker type. */
package unnamed;

public interface BaseListener {
}
