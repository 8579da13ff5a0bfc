// Stand-in for an R8 string-concatenation outline used by app.core.CoreUtils: concat(capacity, text, number).
package util;

public final class StringConcat {
    public static String concat(int capacity, String text, int number) {
        return new StringBuilder(capacity).append(text).append(number).toString();
    }
}
