/*
 * Declares the single method through which an implementation exposes its Config.
 */
package app.capture;

import camera.Config;

public interface ConfigSource<T> {

    Config getConfig();
}
