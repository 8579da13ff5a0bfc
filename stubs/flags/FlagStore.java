// Stand-in for a Play services flag store R8 merged into app.core.CoreUtils; only the type is used.
package flags;

public class FlagStore {
}
