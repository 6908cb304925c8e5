/*
 * Captures a fetch handler, two config snapshots and a fetch time, so that a later call with one
 * more snapshot can forward all five to ConfigFetchHandler.o. of is a factory equivalent to the
 * constructor. call returns that static method's result and lets its exceptions through unchanged.
 */
package unnamed;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Date;

public final class FetchCallable implements ConfigCallable {
    public final ConfigFetchHandler fetchHandler;
    public final ConfigSnapshot wireFetchedConfigs;
    public final ConfigSnapshot wireFetchedMetadata;
    public final Date wireLastFetchTime;

    public FetchCallable(ConfigFetchHandler fetchHandler, ConfigSnapshot fetchedConfigs, ConfigSnapshot fetchedMetadata, Date lastFetchTime) {
        this.fetchHandler = fetchHandler;
        this.wireFetchedConfigs = fetchedConfigs;
        this.wireFetchedMetadata = fetchedMetadata;
        this.wireLastFetchTime = lastFetchTime;
    }

    public static ConfigCallable of(ConfigFetchHandler fetchHandler, ConfigSnapshot fetchedConfigs, ConfigSnapshot fetchedMetadata, Date lastFetchTime) {
        return new FetchCallable(fetchHandler, fetchedConfigs, fetchedMetadata, lastFetchTime);
    }

    @Override // unnamed.ConfigCallable
    public Object call(ConfigSnapshot snapshot) throws Exception {
        return ConfigFetchHandler.o(this.fetchHandler, this.wireFetchedConfigs, this.wireFetchedMetadata, this.wireLastFetchTime, snapshot);
    }
}
