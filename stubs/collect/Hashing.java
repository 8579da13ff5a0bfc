// Stand-in for Guava's package-private com.google.common.collect.Hashing.smearedHash, which app.core.CoreUtils calls.
package collect;

public final class Hashing {
    public static int smearedHash(Object o) {
        return (int) (0x1b873593 * Integer.rotateLeft((int) ((o == null ? 0 : o.hashCode()) * 0xcc9e2d51L), 15));
    }
}
