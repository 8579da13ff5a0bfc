/*
 * Records 16-bit PCM through the platform AudioRecord. configure builds and checks a recorder from
 * the request, start retries configuring and recording, read returns one chunk per call, and
 * release frees the recorder. start relies on the request stored by a successful configure.
 */
package audio;

import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Build;

import java.util.Arrays;

import capture.CaptureConfig;

public final class AudioRecordSource implements AudioSource {

    public AudioRecord audioRecord = null;
    public CaptureConfig request = null;
    /**
     * Byte size used for the recorder's buffer and for each read. It keeps its value after
     * release.
     */
    public int bufferSize = 0;

    @Override
    public final boolean configure(CaptureConfig request) {
        try {
            final int channels =
                    request.params.channels == 2 ?
                            AudioFormat.CHANNEL_IN_STEREO :
                            AudioFormat.CHANNEL_IN_MONO;
            bufferSize = AudioRecord.getMinBufferSize(
                    request.params.sampleRate,
                    channels,
                    AudioFormat.ENCODING_PCM_16BIT
            );

            int size = bufferSize;
            // enlarge the buffer to hold bufferMillis of 16-bit PCM
            if (request.params.bufferMillis > 0) {
                // Bytes for bufferMillis of audio at two bytes per sample per channel: 100 ms at
                // 48000 Hz stereo gives 100*48000*2*2/1000 = 19200. It replaces the platform
                // minimum only when larger.
                int i = request.params.bufferMillis * request.params.sampleRate * request.params.channels * 2 / 1000;
                if (i > size) {
                    bufferSize = size = i;
                }
            }

            audioRecord = new AudioRecord(
                    request.params.audioSource,
                    request.params.sampleRate,
                    channels,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize
            );

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final AudioDeviceInfo deviceInfo = request.params.preferredDevice;
                if (deviceInfo != null) audioRecord.setPreferredDevice(deviceInfo);
            }

            // The constructor can return an uninitialized recorder without throwing, so the state
            // is checked. On failure the recorder is released and the stored request is left
            // unchanged.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                release();
                return false;
            }

            this.request = request;
            return true;
        } catch (Exception ignore) {
            ignore.printStackTrace();
            audioRecord = null;
        }

        return false;
    }

    @Override
    public final boolean start() {
        try {
            // Each attempt reuses or configures a recorder. One that is still not recording after
            // startRecording is released, so the next attempt rebuilds it.
            for (int i = 0; i < request.params.retries; i++) {
                if (audioRecord != null || configure(request)) {
                    if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.startRecording();
                    }

                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        break;
                    }

                    release();
                }
            }

            return (audioRecord != null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    @Override
    public final byte[] read() {
        int ret = 0;
        byte[] packet = null;

        try {
            if (audioRecord != null) {
                final int size = bufferSize;
                packet = new byte[size];
                ret = audioRecord.read(packet, 0, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A zero or negative result, or a caught exception, gives null. A short read is trimmed,
        // so 3840 bytes read into a 19200-byte buffer return a 3840-byte array.
        packet = ret > 0 ? packet : null;
        if (packet != null && ret != packet.length) packet = Arrays.copyOf(packet, ret);

        return packet;
    }

    @Override
    public final void release() {
        try {
            if (audioRecord != null) {
                audioRecord.release();
                // Clearing the reference makes repeat calls do nothing and makes start configure
                // afresh.
                audioRecord = null;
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
