/* Stand-in for the Android SDK's RecentlyNonNull annotation, which the served androidx.annotation
 * artifact does not hold: marks a value that is never null. */
package androidx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RecentlyNonNull {
}
