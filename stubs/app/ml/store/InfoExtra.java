// Stand-in for ML Kit's internal barcode address parcel (ML Kit ships it only under an obfuscated name) that
// app.ml.store.ModelInfoCreator reads as field 7: type and address lines.
package app.ml.store;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class InfoExtra {
    public static final Parcelable.Creator<InfoExtra> CREATOR = new Parcelable.Creator<InfoExtra>() {
        @Override
        public InfoExtra createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int type = 0;
            String[] lines = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                switch ((char) header) {
                    case 1:
                        type = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        lines = SafeParcelReader.createStringArray(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new InfoExtra(type, lines);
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
