/*
 * Holds a single int constant, which is set to 0 when the class loads.
 */
package app.core;

import java.util.HashMap;

public final class Constants {
    public static final int MAX_VALUE_PLACEHOLDER;

    static {
        MAX_VALUE_PLACEHOLDER = 0;
        new HashMap<>();
    }
}
