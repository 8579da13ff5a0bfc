package app.ml.store;

import android.content.Context;

/**
 * Sends log events over an ML SDK transport. Version 0 selects JSON, and any other version selects
 * proto.
 */
public final class EventLogger implements EventSink {
    public final VersionProvider cctVersion;
    public components.Lazy jsonTransport;
    public final components.Lazy protoTransport;

    public EventLogger(Context context, VersionProvider versionProvider) {
        this.cctVersion = versionProvider;
        destination.Destination target = destination.Destination.INSTANCE;
        runtime.TransportRuntime.initialize(context);
        transport.TransportFactory factory = runtime.TransportRuntime.getInstance().newFactory(target);
        // The JSON transport exists only when the destination supports JSON. Otherwise it stays
        // null and version-0 events are not sent.
        if (destination.Destination.SUPPORTED_ENCODINGS.contains(new transport.Encoding("json"))) {
            this.jsonTransport = new components.Lazy<>(new JsonEventProvider(factory));
        }
        this.protoTransport = new components.Lazy<>(new ProtoEventProvider(factory));
    }

    public static transport.Event toEvent(VersionProvider versionProvider, LogEvent logEvent) {
        int version = versionProvider.getVersion();
        // Nonzero priority sends at DEFAULT and zero sends at VERY_LOW. The payload is encoded for
        // the current version.
        if (logEvent.priority != 0) {
            return new transport.SimpleEvent<>(logEvent.toBytes(version), transport.Priority.DEFAULT);
        }
        return new transport.SimpleEvent<>(logEvent.toBytes(version), transport.Priority.VERY_LOW);
    }

    @Override
    public final void log(LogEvent logEvent) {
        if (this.cctVersion.getVersion() == 0) {
            components.Lazy lazy = this.jsonTransport;
            if (lazy != null) {
                ((transport.Transport) lazy.get()).send(toEvent(this.cctVersion, logEvent));
                return;
            }
            return;
        }
        ((transport.Transport) this.protoTransport.get()).send(toEvent(this.cctVersion, logEvent));
    }
}
