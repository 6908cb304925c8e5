/*
 * Holds the parcelable fields of a request identified by serviceId: caller package, account,
 * scopes, extras, two feature arrays and three settings. The annotated full constructor accepts
 * every field and handles pre-2 versions specially. writeToParcel hands the whole object to cy.a.
 * The two-argument constructor builds a request at version 6 with default values.
 */
package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$Class;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$Constructor;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$Field;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$Reserved;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable$VersionField;

@KeepForSdk
@SafeParcelable$Class
@SafeParcelable$Reserved
public class ServiceRequest extends pw {
    @RecentlyNonNull
    public static final Parcelable.Creator<ServiceRequest> CREATOR = new cy();
    // The version decides below whether callerBinder is kept or turned into an account.
    @SafeParcelable$VersionField
    public final int version;
    @SafeParcelable$Field
    public final int serviceId;
    @SafeParcelable$Field
    public int sdkVersion;
    @SafeParcelable$Field
    public String packageName;
    @Nullable
    @SafeParcelable$Field
    public Account account;
    @SafeParcelable$Field
    public IBinder callerBinder;
    @SafeParcelable$Field
    public Scope[] scopes;
    @SafeParcelable$Field
    public Bundle extras;
    @SafeParcelable$Field
    public is[] features;
    @SafeParcelable$Field
    public is[] requiredFeatures;
    @SafeParcelable$Field
    public boolean useDefaultAccount;
    @SafeParcelable$Field
    public int connectionMode;
    @SafeParcelable$Field
    public boolean restrictToSelf;
    @Nullable
    @SafeParcelable$Field
    public final String attributionTag;

    @SafeParcelable$Constructor
    public ServiceRequest(int version, int serviceId, int sdkVersion, String packageName, IBinder callerBinder, Scope[] scopes, Bundle extras, Account account, is[] features, is[] requiredFeatures, boolean useDefaultAccount, int connectionMode, boolean restrictToSelf, @Nullable String attributionTag) {
        this.version = version;
        this.serviceId = serviceId;
        this.sdkVersion = sdkVersion;
        if ("com.google.android.gms".equals(packageName)) {
            this.packageName = "com.google.android.gms";
        } else {
            this.packageName = packageName;
        }
        // Before version 2 the account arrives only through the binder. With version 1 and a
        // non-null binder, account becomes yv.y(hw.a.v(binder)) and callerBinder stays null. With
        // a null binder, both stay null. From version 2 on, both are stored as given.
        if (version < 2) {
            this.account = callerBinder != null ? yv.y(hw.a.v(callerBinder)) : null;
        } else {
            this.callerBinder = callerBinder;
            this.account = account;
        }
        this.scopes = scopes;
        this.extras = extras;
        this.features = features;
        this.requiredFeatures = requiredFeatures;
        this.useDefaultAccount = useDefaultAccount;
        this.connectionMode = connectionMode;
        this.restrictToSelf = restrictToSelf;
        this.attributionTag = attributionTag;
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int i) {
        // Serialization is delegated to cy.a, passing the same flags.
        cy.a(this, parcel, i);
    }

    // Fields not set here keep Java defaults: packageName, account, callerBinder, scopes, extras
    // and both feature arrays are null, connectionMode is 0 and restrictToSelf is false.
    public ServiceRequest(int serviceId, @Nullable String attributionTag) {
        this.version = 6;
        // sdkVersion comes from ks.a rather than from a caller argument.
        this.sdkVersion = ks.a;
        this.serviceId = serviceId;
        this.useDefaultAccount = true;
        this.attributionTag = attributionTag;
    }

    // May return null, since either constructor can receive a null tag.
    @RecentlyNullable
    public final String getAttributionTag() {
        return this.attributionTag;
    }
}
