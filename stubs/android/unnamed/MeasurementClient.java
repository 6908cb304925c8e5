/* Stand-in for the client of Google's measurement (analytics) service that unnamed/MeasurementProxy
 * forwards to; the service is not rebuilt and nothing in the app creates a client: the calls only. */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementClient {
    void logEvent(String origin, String name, Bundle params);

    List<Bundle> getConditionalUserProperties(String origin, String namePrefix);

    int getMaxUserProperties(String origin);

    Map<String, Object> getUserProperties(String origin, String namePrefix, boolean includeInternal);

    void setUserProperty(String origin, String name, Bundle params);

    void setMeasurementEnabled(boolean enabled);

    void registerListener(MeasurementProxy.EventListener listener);

    void setConditionalUserProperty(Bundle properties);
}
