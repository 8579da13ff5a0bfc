// Stands in for Crashlytics' CrashlyticsReportJsonTransform (firebase-crashlytics is not served),
// R8-merged into app/capture/TaskDispatcher: its parser of one JSON object of a report.
package reports;

import android.util.JsonReader;

import java.io.IOException;

public final class ReportJson {
    public interface ObjectParser {
        Object readFileEntry(JsonReader jsonReader) throws IOException;
    }
}
