// Stand-in for an ML Kit internal log record (ML Kit ships it only under obfuscated names) that the app.core
// Chain*Handler encoders and OptionalValues name; it has no members that they call.
package app.core;

public final class EntryDetails {
}
