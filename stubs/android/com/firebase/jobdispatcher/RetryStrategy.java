/* Stand-in for Firebase JobDispatcher's retry policies (the library is not served); jobs run once
 * here, so the policy is only carried. */
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy();
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy();

    private RetryStrategy() {
    }
}
