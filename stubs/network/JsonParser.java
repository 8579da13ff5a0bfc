// Stand-in for library code R8 merged into app.core.CoreUtils (origin unidentified); only what CoreUtils uses.
package network;

import java.lang.reflect.Type;

public final class JsonParser {
    public static Object parse(String json, Type type) {
        throw new JsonParseException();
    }
}
