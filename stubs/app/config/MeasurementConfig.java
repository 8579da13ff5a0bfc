// Stand-in for a Play services measurement flag holder R8 merged into app.ui.util.Helpers; only what Helpers uses.
package app.config;

public final class MeasurementConfig {
    public static final MeasurementConfig instance = new MeasurementConfig();

    public MeasurementConfig get() {
        return this;
    }

    public long value() {
        return 0;
    }
}
