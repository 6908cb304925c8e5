/*
 * AutoValue type with an optional code, client info, message and payload, plus an event time,
 * duration and timeout. builder returns an EventRecordFactory.EventRecordBuilder. ofMessage and
 * ofPayload return such a builder with one field already set, and callers then fill in the rest
 * and call build.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class RequestRecord {

    @AutoValue.Builder
    public static abstract class Builder {
        @NonNull
        public abstract RequestRecord build();

        @NonNull
        public abstract Builder setClientInfo(@Nullable ProductInfo clientInfo);

        @NonNull
        public abstract Builder setCode(@Nullable Integer code);

        @NonNull
        public abstract Builder setDurationMs(long durationMs);

        @NonNull
        public abstract Builder setEventTime(long eventTime);

        @NonNull
        public abstract Builder setMessage(@Nullable String message);

        @NonNull
        public abstract Builder setPayload(@Nullable byte[] payload);

        @NonNull
        public abstract Builder setTimeoutMs(long timeoutMs);
    }

    public static Builder builder() {
        return new EventRecordFactory.EventRecordBuilder();
    }

    /**
     * Returns the builder, not a record, so build must still be called.
     */
    @NonNull
    public static Builder ofMessage(@NonNull String message) {
        Builder builder = builder();
        builder.setMessage(message);
        return builder;
    }

    @NonNull
    public static Builder ofPayload(@NonNull byte[] payload) {
        Builder builder = builder();
        builder.setPayload(payload);
        return builder;
    }

    @Nullable
    public abstract Integer getCode();

    @Nullable
    public abstract ProductInfo getClientInfo();

    public abstract long getDurationMs();

    public abstract long getEventTime();

    @Nullable
    public abstract String getMessage();

    @Nullable
    public abstract byte[] getPayload();

    public abstract long getTimeoutMs();
}
