/*
 * Forwards each method to the MeasurementClient given at construction, with the same arguments,
 * and returns its result unchanged. It adds no checks, caching or thread handling of its own. The
 * WorkerThread annotations mark the getters that are meant to be called off the main thread.
 * EventListener is an empty interface extending BaseListener, and registerListener accepts it.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.ShowFirstParty;

import java.util.List;
import java.util.Map;

@KeepForSdk
@ShowFirstParty
public class MeasurementProxy {
    /**
     * The one client behind every call; it is not checked for null here, so a null client fails on
     * the first forwarded call.
     */
    public final MeasurementClient client;

    @KeepForSdk
    @ShowFirstParty
    public interface EventListener extends BaseListener {
    }

    public MeasurementProxy(MeasurementClient measurementClient) {
        this.client = measurementClient;
    }

    @KeepForSdk
    public void logEvent(@RecentlyNonNull String origin, @Nullable String name, @Nullable Bundle params) {
        this.client.logEvent(origin, name, params);
    }

    @RecentlyNonNull
    @WorkerThread
    @KeepForSdk
    public List<Bundle> getConditionalUserProperties(@Nullable String origin, @Nullable String namePrefix) {
        return this.client.getConditionalUserProperties(origin, namePrefix);
    }

    @WorkerThread
    @KeepForSdk
    public int getMaxUserProperties(@RecentlyNonNull String origin) {
        return this.client.getMaxUserProperties(origin);
    }

    @RecentlyNonNull
    @WorkerThread
    @KeepForSdk
    public Map<String, Object> getUserProperties(@Nullable String origin, @Nullable String namePrefix, boolean includeInternal) {
        return this.client.getUserProperties(origin, namePrefix, includeInternal);
    }

    @KeepForSdk
    public void setUserProperty(@RecentlyNonNull String origin, @RecentlyNonNull String name, @RecentlyNonNull Bundle params) {
        this.client.setUserProperty(origin, name, params);
    }

    /**
     * Unlike most other public methods here, this one carries no KeepForSdk annotation.
     */
    public final void setMeasurementEnabled(boolean enabled) {
        this.client.setMeasurementEnabled(enabled);
    }

    @KeepForSdk
    @ShowFirstParty
    public void registerListener(@RecentlyNonNull EventListener eventListener) {
        this.client.registerListener(eventListener);
    }

    @KeepForSdk
    public void setConditionalUserProperty(@RecentlyNonNull Bundle properties) {
        this.client.setConditionalUserProperty(properties);
    }
}
