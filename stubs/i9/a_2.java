// Stand-in for library code R8 merged into app.callbacks.ActivityCallback (a Firebase handler taking a Bundle); only what it overrides.
package i9;

import android.os.Bundle;

public interface a_2 {
    void e(Bundle bundle);
}
