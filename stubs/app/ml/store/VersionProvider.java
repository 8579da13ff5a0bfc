// Stand-in for ML Kit's internal CCT version source (ML Kit ships it only under an obfuscated name) that
// app.ml.store.EventLogger asks which encoding to send: 0 for JSON, anything else for proto.
package app.ml.store;

public interface VersionProvider {
    int getVersion();
}
