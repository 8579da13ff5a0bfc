// Stand-in for an ML Kit internal log record (ML Kit ships it only under obfuscated names) that the app.ml.store
// encoders and ComponentHolder name; it has no members that they call.
package app.ml.store;

public final class SessionRecord {
}
