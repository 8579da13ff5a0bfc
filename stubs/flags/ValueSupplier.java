// Stand-in for a Play services flag supplier interface R8 merged into app.core.CoreUtils; only what CoreUtils overrides.
package flags;

public interface ValueSupplier {
    Object getValue();
}
