// Stand-in for library code R8 merged into app.core.CoreUtils (origin unidentified); only what CoreUtils uses.
package network;

import java.net.HttpURLConnection;

public interface ConnectionConfigurer {
    void configure(HttpURLConnection connection);
}
