/*
 * Rebuilds a StringFields object from a SafeParcel-encoded parcel that holds up to fourteen string
 * fields. Field id n is read into the nth local variable, and all fourteen are passed in order to
 * the StringFields constructor. Fields that never appear stay null, and ids outside 1 to 14 are
 * skipped. After the loop, the reader must stand exactly at the end given by the object header.
 */
package app.ml.store;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringFieldsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the absolute position where this object's fields
        // end. The loop below stops at that position.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        String str8 = null;
        String str9 = null;
        String str10 = null;
        String str11 = null;
        String str12 = null;
        String str13 = null;
        String str14 = null;
        while (parcel.dataPosition() < end) {
            // Each field begins with a header int whose low 16 bits hold the id. The same int is
            // passed to createString so it can find the field's length.
            int readInt = parcel.readInt();
            // The char cast isolates the field id. For example, id 9 stores its string in str9,
            // which becomes the ninth constructor argument.
            switch ((char) readInt) {
                case 1:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 2:
                    str2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    str3 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    str4 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 5:
                    str5 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 6:
                    str6 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 7:
                    str7 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 8:
                    str8 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 9:
                    str9 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 10:
                    str10 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 11:
                    str11 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 12:
                    str12 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 13:
                    str13 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 14:
                    str14 = SafeParcelReader.createString(parcel, readInt);
                    break;
                default:
                    // Ids this reader does not know are skipped by their encoded size, so the
                    // fields after them are still read.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws if the fields consumed did not end exactly at the position from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order is field order: str holds field 1 and str14 holds field 14.
        return new StringFields(str, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, str12, str13, str14);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StringFields[size];
    }
}
