// Stand-in for ML Kit's internal log event (ML Kit ships it only under an obfuscated name) that
// app.ml.store.EventLogger sends: its priority and its payload in the JSON (version 0) or proto encoding.
package app.ml.store;

public final class LogEvent {
    public final int priority;
    private final byte[] json;
    private final byte[] proto;

    public LogEvent(int priority, byte[] json, byte[] proto) {
        this.priority = priority;
        this.json = json;
        this.proto = proto;
    }

    public byte[] toBytes(int version) {
        return version == 0 ? json : proto;
    }
}
