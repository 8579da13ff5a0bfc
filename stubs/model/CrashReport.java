// Stands in for Crashlytics' CrashlyticsReport (firebase-crashlytics is not served), R8-merged into
// app/capture/TaskDispatcher: a crash report, which ReportSerializer turns into JSON.
package model;

public class CrashReport {
}
