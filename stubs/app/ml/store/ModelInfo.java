// Stand-in for ML Kit's internal barcode contact parcel (ML Kit ships it only under an obfuscated name) that
// app.ml.store.ModelInfoCreator rebuilds: name, organization, title, phones, e-mails, URLs, addresses.
package app.ml.store;

import android.os.Parcelable;

public final class ModelInfo {
    public static final Parcelable.Creator<ModelInfo> CREATOR = new ModelInfoCreator();

    public final ParcelableRemoteModel name;
    public final String organization;
    public final String title;
    public final InfoEntry[] phones;
    public final IntStrings[] emails;
    public final String[] urls;
    public final InfoExtra[] addresses;

    public ModelInfo(ParcelableRemoteModel name, String organization, String title, InfoEntry[] phones,
            IntStrings[] emails, String[] urls, InfoExtra[] addresses) {
        this.name = name;
        this.organization = organization;
        this.title = title;
        this.phones = phones;
        this.emails = emails;
        this.urls = urls;
        this.addresses = addresses;
    }
}
