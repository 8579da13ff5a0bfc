// Stands in for Crashlytics' report JSON encoder (firebase-crashlytics is not served), R8-merged
// into app/capture/TaskDispatcher: writes a report and its fields as JSON.
package serialization;

import com.google.gson.Gson;

public final class ReportSerializer {
    public static final ReportSerializer JSON_ENCODER = new ReportSerializer();

    private final Gson gson = new Gson();

    public String encode(Object report) {
        return gson.toJson(report);
    }
}
