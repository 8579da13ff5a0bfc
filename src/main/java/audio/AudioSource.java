/*
 * Contract for PCM capture backends: configure, start, read chunks, release.
 */
package audio;

import capture.CaptureConfig;

public interface AudioSource {

    boolean configure(CaptureConfig request);

    boolean start();

    byte[] read();

    void release();

    int getBufferSize();
}
