// Stand-in part shared by the ML Kit barcode parcels InfoEntry and InfoExtra (ML Kit ships them only under
// obfuscated names): reads a safe parcel of a type (field 1) and one value (field 2).
package app.ml.store;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

abstract class TypeFieldCreator<T> implements Parcelable.Creator<T> {
    abstract Object readValue(Parcel parcel, int header);

    abstract T create(int type, Object value);

    @Override
    public final T createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int type = 0;
        Object value = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case 1:
                    type = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    value = readValue(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return create(type, value);
    }
}
