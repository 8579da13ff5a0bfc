// Stand-in for ML Kit's internal barcode person-name parcel (ML Kit ships it only under an obfuscated name) that
// app.ml.store.ModelInfoCreator reads as field 1: formatted name, pronunciation, prefix, first, middle, last, suffix.
package app.ml.store;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ParcelableRemoteModel implements Parcelable {
    public static final Parcelable.Creator<ParcelableRemoteModel> CREATOR = new Parcelable.Creator<ParcelableRemoteModel>() {
        @Override
        public ParcelableRemoteModel createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String[] parts = new String[7];
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                int id = (char) header;
                if (id >= 1 && id <= 7) {
                    parts[id - 1] = SafeParcelReader.createString(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new ParcelableRemoteModel(parts);
        }

        @Override
        public ParcelableRemoteModel[] newArray(int size) {
            return new ParcelableRemoteModel[size];
        }
    };

    public final String[] parts;

    public ParcelableRemoteModel(String[] parts) {
        this.parts = parts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        for (int i = 0; i < parts.length; i++) {
            SafeParcelWriter.writeString(dest, i + 1, parts[i], false);
        }
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
