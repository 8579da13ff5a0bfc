/*
 * Rebuilds an IntStrings from a SafeParcel-encoded parcel. The object header gives the end
 * position, and fields are read until it is reached. Field 1 is the int and fields 2 to 4 are the
 * three strings. Other ids are skipped, and fields that never appear stay 0 or null.
 */
package app.ml.store;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntStringsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str2 = null;
        String str3 = null;
        String str4 = null;
        int value = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Casting to char keeps the low 16 bits, which are the field id. The full int is still
            // passed to the reader, which also gets the field size from it.
            char c = (char) readInt;
            if (c == 1) {
                value = SafeParcelReader.readInt(parcel, readInt);
            } else if (c == 2) {
                str2 = SafeParcelReader.createString(parcel, readInt);
            } else if (c == 3) {
                str3 = SafeParcelReader.createString(parcel, readInt);
            } else if (c != 4) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                str4 = SafeParcelReader.createString(parcel, readInt);
            }
        }
        // Throws if reading did not end exactly at the position given by the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new IntStrings(value, str2, str3, str4);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntStrings[size];
    }
}
