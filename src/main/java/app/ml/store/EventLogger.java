/*
 * Sends LogEvent objects to the CCT destination through Google's datatransport runtime. The
 * constructor initialises the runtime and builds a factory. From it, lazily created transports are
 * made: a JSON one only if the destination lists json among its encodings, and a proto one in all
 * cases. Each log call reads the version provider to choose the transport. toEvent turns the event
 * into data or telemetry bytes for that version.
 */
package app.ml.store;

import android.content.Context;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.datatransport.TransportFactory;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.firebase.components.Lazy;

public final class EventLogger implements EventSink {
    public final VersionProvider cctVersion;
    /**
     * Stays null when the destination does not support json, and log then has no JSON transport to
     * use.
     */
    public Lazy jsonTransport;
    public final Lazy protoTransport;

    public EventLogger(Context context, VersionProvider versionProvider) {
        this.cctVersion = versionProvider;
        CCTDestination target = CCTDestination.INSTANCE;
        // The runtime must be initialised with the context before getInstance is called on the
        // next line.
        TransportRuntime.initialize(context);
        TransportFactory factory = TransportRuntime.getInstance().newFactory(target);
        if (target.getSupportedEncodings().contains(Encoding.of("json"))) {
            // Lazy defers the getTransport call until the first get, so no transport is built for
            // an encoding that is never used.
            this.jsonTransport = new Lazy<>(new JsonEventProvider(factory));
        }
        this.protoTransport = new Lazy<>(new ProtoEventProvider(factory));
    }

    public static Event toEvent(VersionProvider versionProvider, LogEvent logEvent) {
        int version = versionProvider.getVersion();
        // A priority of 0 yields a telemetry event and any other value a data event. Either way
        // the payload is logEvent.toBytes(version), for example version 2 gives toBytes(2).
        if (logEvent.priority != 0) {
            return Event.ofData(logEvent.toBytes(version));
        }
        return Event.ofTelemetry(logEvent.toBytes(version));
    }

    @Override
    public final void log(LogEvent logEvent) {
        // Version 0 selects the JSON transport and any other version the proto transport. With
        // version 0 and no JSON transport, the event is dropped without an error.
        if (this.cctVersion.getVersion() == 0) {
            Lazy lazy = this.jsonTransport;
            if (lazy != null) {
                ((Transport) lazy.get()).send(toEvent(this.cctVersion, logEvent));
                return;
            }
            return;
        }
        ((Transport) this.protoTransport.get()).send(toEvent(this.cctVersion, logEvent));
    }
}
