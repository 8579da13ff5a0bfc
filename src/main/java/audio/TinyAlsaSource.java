/*
 * Captures 16-bit PCM from a tinyalsa card and device through native calls on a TinyAlsaStream.
 * configure opens a native handle, where 0 means failure, and sizes the reads. start only retries
 * configuration until a stream exists. read and release synchronize on this object, so a read
 * cannot overlap the freeing of the handle.
 */
package audio;

import capture.CaptureConfig;

import tinyalsa.TinyAlsaStream;

public final class TinyAlsaSource implements AudioSource {

    public TinyAlsaStream stream = null;
    public CaptureConfig request = null;
    public int bufferSize = 0;

    @Override
    public final boolean configure(final CaptureConfig request) {
        try {
            stream = new TinyAlsaStream(
                    request.params.card,
                    request.params.device,
                    request.params.channels,
                    request.params.sampleRate,
                    request.params.periodSize,
                    request.params.periodCount
            );

            // The handle is opened with a fixed 16-bit sample depth, and the read size below
            // assumes two bytes per sample.
            stream.handle = stream.native_tinyalsa_init(
                    request.params.card,
                    request.params.device,
                    request.params.channels,
                    request.params.sampleRate,
                    16,
                    request.params.periodSize,
                    request.params.periodCount
            );

            if (stream.handle == 0L) {
                stream = null;
                return false;
            }

            // The read size starts from the native buffer size and grows for bufferMillis: 50 ms
            // at 44100 Hz mono gives 50*44100*1*2/1000 = 4410 bytes.
            bufferSize = stream.native_tinyalsa_get_buffer_size(stream.handle);

            int size = bufferSize;
            // enlarge the buffer to hold bufferMillis of 16-bit PCM
            if (request.params.bufferMillis > 0) {
                int i = request.params.bufferMillis * request.params.sampleRate * request.params.channels * 2 / 1000;
                if (i > size) {
                    bufferSize = size = i;
                }
            }
            this.request = request;
            return true;
        } catch (Exception ignore) {
            ignore.printStackTrace();
            stream = null;
        }

        return false;
    }

    @Override
    public final boolean start() {
        try {
            for (int i = 0; i < request.params.retries; i++) {
                // A stream left from an earlier configure ends the loop at once. A failed
                // configure leaves stream null and is tried again.
                if (stream != null || configure(request)) {
                    break;
                }
            }

            return (stream != null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public final synchronized byte[] read() {
        byte[] res = null;
        try {
            if (stream != null && stream.handle != 0L) {
                // Requests bufferSize bytes and returns the native result as it is. The result is
                // null when no open handle exists or the call throws.
                res = stream.native_tinyalsa_read(stream.handle, bufferSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    @Override
    public final synchronized void release() {
        try {
            if (stream != null) {
                if (stream.handle != 0L) {
                    stream.native_tinyalsa_release(stream.handle);
                    // The handle and the stream are both cleared, so repeat calls do nothing and
                    // start configures afresh.
                    stream.handle = 0L;
                }
                stream = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getBufferSize() {
        return bufferSize;
    }
}
