// Stand-in for a Play services flag holder R8 merged into app.core.CoreUtils; only what CoreUtils uses.
package config;

public final class ConfigHolder {
    public static final ConfigHolder instance = new ConfigHolder();

    public ConfigHolder get() {
        return this;
    }

    public long readValue() {
        return 0;
    }
}
