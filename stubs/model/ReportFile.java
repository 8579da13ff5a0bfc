// Stands in for Crashlytics' CrashlyticsReport.FilesPayload.File (firebase-crashlytics is not
// served), R8-merged into app/capture/TaskDispatcher: a file of a report, its name and contents.
package model;

public final class ReportFile {
    private final String filename;
    private final byte[] contents;

    private ReportFile(String filename, byte[] contents) {
        this.filename = filename;
        this.contents = contents;
    }

    public static final class Builder {
        private String filename;
        private byte[] contents;

        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        public Builder setContents(byte[] contents) {
            this.contents = contents;
            return this;
        }

        /**
         * Leaves unset fields null; Crashlytics' builder throws when filename or contents is
         * missing.
         */
        public ReportFile build() {
            return new ReportFile(filename, contents);
        }
    }
}
