package app.ml.store;

/**
 * Supplies the ML SDK transport that encodes events as JSON.
 */
public final class JsonEventProvider implements inject.Provider {
    public final transport.TransportFactory factory;

    public JsonEventProvider(transport.TransportFactory factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return this.factory.getTransport("FIREBASE_ML_SDK", new transport.Encoding("json"), helpers.Transformers.JSON);
    }
}
