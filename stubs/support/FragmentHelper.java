// Stand-in for Guava's package-private com.google.common.collect.Hashing.smearedHash, as app.core.CoreUtils names it.
package support;

public final class FragmentHelper {
    public static int smearedHash(Object o) {
        return (int) (0x1b873593 * Integer.rotateLeft((int) ((o == null ? 0 : o.hashCode()) * 0xcc9e2d51L), 15));
    }
}
