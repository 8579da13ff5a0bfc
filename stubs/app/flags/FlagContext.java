// Stand-in for a Play services flag context R8 merged into app.ui.util.Helpers; only what Helpers reads.
package app.flags;

public final class FlagContext {
    public static final FlagContext current = new FlagContext();
}
