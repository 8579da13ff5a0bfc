/*
 * Mutable holder of seven optional values, each a nullable reference that starts as null.
 */
package app.core;

public final class OptionalValues {
    public Integer flags;
    public Integer priority;
    public Integer maxRetries;
    public Integer retryCount;
    public EntryInfo info;
    public EntryDetails details;
    public Long timeMillis;

    public OptionalValues() {
    }
}
