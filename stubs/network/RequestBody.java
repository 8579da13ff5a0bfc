// Stand-in for library code R8 merged into app.core.CoreUtils (origin unidentified); only what CoreUtils uses.
package network;

import org.json.JSONException;

public interface RequestBody {
    String toJson() throws JSONException;
}
