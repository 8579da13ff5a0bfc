// Stand-in for ML Kit's internal barcode driver-licence parcel (ML Kit ships it only under an obfuscated name) that
// app.ml.store.StringFieldsCreator rebuilds: its fourteen text fields in parcel order.
package app.ml.store;

import android.os.Parcelable;

public final class StringFields {
    public static final Parcelable.Creator<StringFields> CREATOR = new StringFieldsCreator();

    public final String[] fields;

    public StringFields(String f1, String f2, String f3, String f4, String f5, String f6, String f7, String f8,
            String f9, String f10, String f11, String f12, String f13, String f14) {
        this.fields = new String[] {f1, f2, f3, f4, f5, f6, f7, f8, f9, f10, f11, f12, f13, f14};
    }
}
