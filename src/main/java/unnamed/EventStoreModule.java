/*
 * Dagger module that picks the EventStore implementation by API level. On API 21 and newer it
 * builds ModernEventStore, which does not receive the monotonic time supplier. Older devices get
 * LegacyEventStore, which does.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.google.android.datatransport.runtime.dagger.Provides;
import com.google.android.datatransport.runtime.time.Monotonic;

@com.google.android.datatransport.runtime.dagger.Module
public abstract class EventStoreModule {
    @Provides
    public static EventStore provideEventStore(Context context, EventSchema eventSchema, SchedulerConfig schedulerConfig, @Monotonic TimeSupplier timeSupplier) {
        if (Build.VERSION.SDK_INT >= 21) {
            return new ModernEventStore(context, eventSchema, schedulerConfig);
        }
        return new LegacyEventStore(context, eventSchema, timeSupplier, schedulerConfig);
    }
}
