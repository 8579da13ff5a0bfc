/*
 * On each get, asks the stored factory for a transport named FIREBASE_ML_SDK. It carries byte
 * arrays in proto encoding, converted by proto.ProtoTransformers.PROTO.
 */
package app.ml.store;

public final class ProtoEventProvider implements com.google.firebase.inject.Provider {
    public final com.google.android.datatransport.TransportFactory factory;

    public ProtoEventProvider(com.google.android.datatransport.TransportFactory factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return this.factory.getTransport("FIREBASE_ML_SDK", byte[].class, com.google.android.datatransport.Encoding.of("proto"), proto.ProtoTransformers.PROTO);
    }
}
