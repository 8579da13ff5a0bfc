// Stand-in for a Play services flag supplier interface R8 merged into app.ui.util.Helpers; only what Helpers overrides.
package app.flags;

public interface FlagSupplier {
    Object get();
}
