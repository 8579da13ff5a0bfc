/*
 * A final class that overrides both equals and hashCode, each ending in a throw.
 */
package app.ml.store;

public final class NullSentinel {

    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
