/* Stand-in for Firebase JobDispatcher's Job and its builder (the library is not served). */
package com.firebase.jobdispatcher;

public class Job {
    public final Class<? extends JobService> service;

    private Job(Class<? extends JobService> service) {
        this.service = service;
    }

    public static class Builder {
        private Class<? extends JobService> service;

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        /**
         * The tag is dropped in this stub, unlike the library's builder, which keeps it on the
         * built job.
         */
        public Builder setTag(String tag) {
            return this;
        }

        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            return this;
        }

        public Job build() {
            return new Job(service);
        }
    }
}
