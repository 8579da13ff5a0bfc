// Stand-in for the audio-capture request that audio/AudioRecordSource and audio/TinyAlsaSource configure from
// (its library is unidentified and not served): the capture parameters they read.
package capture;

import android.media.AudioDeviceInfo;

public final class CaptureConfig {
    public final Params params;

    public CaptureConfig(Params params) {
        this.params = params;
    }

    public static final class Params {
        public int channels = 1;
        public int sampleRate = 44100;
        public int bufferMillis;
        public int audioSource;
        public AudioDeviceInfo preferredDevice;
        public int retries = 1;
        public int card;
        public int device;
        public int periodSize = 1024;
        public int periodCount = 4;
    }
}
