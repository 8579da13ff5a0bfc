// Stand-in for ML Kit's internal log sink interface (ML Kit ships it only under an obfuscated name) that
// app.ml.store.EventLogger implements.
package app.ml.store;

public interface EventSink {
    void log(LogEvent logEvent);
}
