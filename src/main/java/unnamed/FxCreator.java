/*
 * Rebuilds an fx from a Parcel. A loop reads one header per field until the parcel position
 * reaches the end value from qw.A. Each header's id routes the value into a local, and the five
 * locals go to the fx constructor.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class FxCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = qw.A(parcel);
        IBinder iBinder = null;
        gs result = null;
        int intValue = 0;
        boolean firstFlag = false;
        boolean secondFlag = false;
        // Ids 1 to 5 fill intValue, iBinder, result and the two flags, and any other id goes to
        // qw.z. Ids absent from the parcel leave their 0, null or false defaults.
        while (parcel.dataPosition() < end) {
            int header = qw.s(parcel);
            int fieldId = qw.k(header);
            if (fieldId == 1) {
                intValue = qw.u(parcel, header);
            } else if (fieldId == 2) {
                iBinder = qw.t(parcel, header);
            } else if (fieldId == 3) {
                result = qw.d(parcel, header, gs.CREATOR);
            } else if (fieldId == 4) {
                firstFlag = qw.l(parcel, header);
            } else if (fieldId != 5) {
                qw.z(parcel, header);
            } else {
                secondFlag = qw.l(parcel, header);
            }
        }
        // Called once after the loop, with the same end value.
        qw.j(parcel, end);
        return new fx(intValue, iBinder, result, firstFlag, secondFlag);
    }

    @Override
    public final Object[] newArray(int i) {
        return new fx[i];
    }
}
