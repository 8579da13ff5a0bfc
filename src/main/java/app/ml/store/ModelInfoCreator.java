/*
 * Rebuilds a ModelInfo from a SafeParcel-encoded parcel. After reading the header to find the end,
 * each field's id picks the reader. Field 1 is a ParcelableRemoteModel, fields 2 and 3 are
 * strings, and fields 4, 5 and 7 are typed arrays of InfoEntry, IntStrings and InfoExtra. Field 6
 * is a string array. Fields that are absent reach the constructor as null.
 */
package app.ml.store;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ModelInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ParcelableRemoteModel parcelableRemoteModel = null;
        String str = null;
        String str2 = null;
        InfoEntry[] entries = null;
        IntStrings[] intStrings = null;
        String[] strings = null;
        InfoExtra[] extras = null;
        // If an id appears twice, the later value overwrites the earlier one.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the field id in the low 16 bits of the header int. For example,
            // id 5 reads an IntStrings array with IntStrings.CREATOR.
            switch ((char) readInt) {
                case 1:
                    parcelableRemoteModel = (ParcelableRemoteModel) SafeParcelReader.createParcelable(parcel, readInt, ParcelableRemoteModel.CREATOR);
                    break;
                case 2:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    str2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    entries = SafeParcelReader.createTypedArray(parcel, readInt, InfoEntry.CREATOR);
                    break;
                case 5:
                    intStrings = SafeParcelReader.createTypedArray(parcel, readInt, IntStrings.CREATOR);
                    break;
                case 6:
                    strings = SafeParcelReader.createStringArray(parcel, readInt);
                    break;
                case 7:
                    extras = SafeParcelReader.createTypedArray(parcel, readInt, InfoExtra.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by their encoded size, so they do not stop the
                    // remaining fields from being read.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws if the loop did not end exactly at the header's end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ModelInfo(parcelableRemoteModel, str, str2, entries, intStrings, strings, extras);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ModelInfo[size];
    }
}
