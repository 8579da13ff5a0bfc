// Stand-in for ML Kit's internal barcode e-mail parcel (ML Kit ships it only under an obfuscated name) that
// app.ml.store.IntStringsCreator rebuilds: type, address, subject, body.
package app.ml.store;

import android.os.Parcelable;

public final class IntStrings {
    public static final Parcelable.Creator<IntStrings> CREATOR = new IntStringsCreator();

    public final int type;
    public final String address;
    public final String subject;
    public final String body;

    public IntStrings(int type, String address, String subject, String body) {
        this.type = type;
        this.address = address;
        this.subject = subject;
        this.body = body;
    }
}
