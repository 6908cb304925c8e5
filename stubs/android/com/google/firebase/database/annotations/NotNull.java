/* Stand-in for Firebase Realtime Database's NotNull marker (firebase-database is not served):
 * documentation only; nothing reads it. */
package com.google.firebase.database.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NotNull {
}
