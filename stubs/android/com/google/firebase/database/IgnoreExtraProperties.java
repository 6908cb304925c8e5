/* Stand-in for Firebase Realtime Database's class annotation (firebase-database is not served):
 * the models only carry it; nothing reads it. */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
