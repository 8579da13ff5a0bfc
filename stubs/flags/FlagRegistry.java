// Stand-in for a Play services flag registry R8 merged into app.core.CoreUtils; only what CoreUtils uses.
package flags;

public final class FlagRegistry {
    public static FlagStore store;
}
