package app.capture;

import androidx.camera.core.impl.Config;

/**
 * Supplies a Config. Implementations decide what T refers to.
 */
public interface ConfigSource<T> {

    Config getConfig();
}
