// Stand-in for ML Kit's internal barcode address parcel (ML Kit ships it only under an obfuscated name) that
// app.ml.store.ModelInfoCreator reads as field 7: type and address lines.
package app.ml.store;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class InfoExtra {
    public static final Parcelable.Creator<InfoExtra> CREATOR = new TypeFieldCreator<InfoExtra>() {
        @Override
        Object readValue(Parcel parcel, int header) {
            return SafeParcelReader.createStringArray(parcel, header);
        }

        @Override
        InfoExtra create(int type, Object value) {
            return new InfoExtra(type, (String[]) value);
        }

        @Override
        public InfoExtra[] newArray(int size) {
            return new InfoExtra[size];
        }
    };

    public final int type;
    public final String[] addressLines;

    public InfoExtra(int type, String[] addressLines) {
        this.type = type;
        this.addressLines = addressLines;
    }
}
