// Stand-in for ML Kit's internal barcode phone parcel (ML Kit ships it only under an obfuscated name) that
// app.ml.store.ModelInfoCreator reads as field 4: type and number.
package app.ml.store;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class InfoEntry {
    public static final Parcelable.Creator<InfoEntry> CREATOR = new Parcelable.Creator<InfoEntry>() {
        @Override
        public InfoEntry createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int type = 0;
            String number = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                switch ((char) header) {
                    case 1:
                        type = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        number = SafeParcelReader.createString(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new InfoEntry(type, number);
        }

        @Override
        public InfoEntry[] newArray(int size) {
            return new InfoEntry[size];
        }
    };

    public final int type;
    public final String number;

    public InfoEntry(int type, String number) {
        this.type = type;
        this.number = number;
    }
}
