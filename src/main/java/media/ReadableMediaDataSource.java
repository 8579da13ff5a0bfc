/*
 * Exposes a seekable input stream as a MediaDataSource and tracks the stream position so that
 * sequential reads skip seeking. close leaves the stream open, and getSize reports -1 for an
 * unknown size.
 */
package media;

import android.media.MediaDataSource;

import java.io.IOException;

public final class ReadableMediaDataSource extends MediaDataSource {

    private final MetadataReader.SeekableInputStream source;

    /**
     * Offset of the stream's next byte, or -1 after a failed read, which forces a seek on the next
     * call.
     */
    public long position;

    public ReadableMediaDataSource(MetadataReader.SeekableInputStream source) {
        this.source = source;
    }

    @Override
    public final void close() {
    }

    @Override
    public final int readAt(final long position, final byte[] bytes, final int offset, final int count) {
        if (count == 0) return 0;
        if (position < 0) return -1;

        try {
            if (this.position != position) {
                // With a known position, a target at or past the remaining data means end of data:
                // at position 100 with 50 bytes available, a read at 150 returns -1.
                if (this.position >= 0 && position >= this.position + this.source.available()) {
                    return -1;
                }

                this.source.seek(position);
                this.position = position;
            }

            int bytesToRead = Math.min(count, this.source.available());
            int bytesRead = this.source.read(bytes, offset, bytesToRead);

            if (bytesRead >= 0) {
                this.position += bytesRead;
                return bytesRead;
            }
        } catch (IOException e) {
            // a failed read is reported as end of data below
        }

        this.position = -1;
        return -1;
    }

    @Override
    public final long getSize() {
        return -1;
    }
}
