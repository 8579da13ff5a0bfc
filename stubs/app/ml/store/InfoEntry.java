// Stand-in for ML Kit's internal barcode phone parcel (ML Kit ships it only under an obfuscated name) that
// app.ml.store.ModelInfoCreator reads as field 4: type and number.
package app.ml.store;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class InfoEntry {
    public static final Parcelable.Creator<InfoEntry> CREATOR = new TypeFieldCreator<InfoEntry>() {
        @Override
        Object readValue(Parcel parcel, int header) {
            return SafeParcelReader.createString(parcel, header);
        }

        @Override
        InfoEntry create(int type, Object value) {
            return new InfoEntry(type, (String) value);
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
