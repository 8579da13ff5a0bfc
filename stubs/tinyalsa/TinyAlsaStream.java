// Stand-in for the Java side of the TinyALSA JNI binding that audio/TinyAlsaSource reads PCM through (the binding
// and its native library are not served): the stream's settings, its native handle and the native calls.
package tinyalsa;

public final class TinyAlsaStream {
    public final int card;
    public final int device;
    public final int channels;
    public final int sampleRate;
    public final int periodSize;
    public final int periodCount;
    public long handle;

    public TinyAlsaStream(int card, int device, int channels, int sampleRate, int periodSize, int periodCount) {
        this.card = card;
        this.device = device;
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.periodSize = periodSize;
        this.periodCount = periodCount;
    }

    /**
     * Nothing here loads a native library; these calls throw UnsatisfiedLinkError unless some
     * other code loaded one.
     */
    public native long native_tinyalsa_init(int card, int device, int channels, int sampleRate, int bits,
            int periodSize, int periodCount);

    public native int native_tinyalsa_get_buffer_size(long handle);

    public native byte[] native_tinyalsa_read(long handle, int size);

    public native void native_tinyalsa_release(long handle);
}
