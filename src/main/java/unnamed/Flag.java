/*
 * A named flag value with a default, an optional supplier and a cached refreshed value. resolve
 * returns a non-null override if one is given, and the default when FlagConfig.current is null. On
 * the main thread it returns only the refreshed value, or the default when that is null, and never
 * calls a supplier. On a worker thread it walks FlagRegistry.getFlags(), stores each flag's
 * supplier result in its refreshedValue under LOCK, then returns its own supplier's value. It
 * falls back to the default when there is no supplier or the supplier throws.
 */
package unnamed;

import androidx.annotation.GuardedBy;

import com.google.android.gms.common.util.VisibleForTesting;

import java.util.List;

@VisibleForTesting
public final class Flag<V> {
    /**
     * Shared by all Flag instances; it guards every flag's refreshedValue.
     */
    public static final Object LOCK = new Object();
    public final V alternateDefault;
    public final V defaultValue;
    public final Object lock = new Object();
    public final String name;
    public final FlagSupplier<V> provider;

    @GuardedBy("LOCK")
    public volatile V refreshedValue = null;

    @GuardedBy("lock")
    public volatile V cachedValue = null;

    public final String getName() {
        return this.name;
    }

    public final V resolve(V override) {
        synchronized (this.lock) {
        }
        if (override != null) {
            return override;
        }
        if (FlagConfig.current == null) {
            return this.defaultValue;
        }
        synchronized (LOCK) {
            if (ThreadCheck.isMainThread()) {
                V refreshed = this.refreshedValue;
                return refreshed == null ? this.defaultValue : refreshed;
            }
        }
        try {
            for (Flag flag : (List<Flag>) FlagRegistry.getFlags()) {
                if (ThreadCheck.isMainThread()) {
                    throw new IllegalStateException("Refreshing flag cache must be done on a worker thread.");
                }
                Object value = null;
                try {
                    FlagSupplier supplier = flag.provider;
                    if (supplier != null) {
                        value = supplier.getValue();
                    }
                } catch (IllegalStateException unused) {
                }
                synchronized (LOCK) {
                    flag.refreshedValue = value;
                }
            }
        } catch (SecurityException unused) {
        }
        FlagSupplier<V> supplier = this.provider;
        if (supplier == null) {
            return this.defaultValue;
        }
        try {
            return supplier.getValue();
        } catch (SecurityException unused) {
            return this.defaultValue;
        } catch (IllegalStateException unused) {
            return this.defaultValue;
        }
    }

    public Flag(String name, Object defaultValue, Object alternateDefault, FlagSupplier provider, FlagOptions options) {
        this.name = name;
        this.defaultValue = (V) defaultValue;
        this.alternateDefault = (V) alternateDefault;
        this.provider = provider;
    }
}
