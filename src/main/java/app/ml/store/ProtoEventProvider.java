package app.ml.store;

/**
 * Supplies the ML SDK transport that encodes events with the proto encoding.
 */
public final class ProtoEventProvider implements inject.Provider {
    public final transport.TransportFactory factory;

    public ProtoEventProvider(transport.TransportFactory factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return this.factory.getTransport("FIREBASE_ML_SDK", new transport.Encoding("proto"), proto.ProtoTransformers.PROTO);
    }
}
