// Stand-in for exifinterface's seekable input stream (ExifInterface.SeekableByteOrderedDataInputStream is not
// public) that media/ReadableMediaDataSource reads from: a stream over bytes in memory with a movable position.
package media;

import java.io.IOException;
import java.io.InputStream;

public final class MetadataReader {
    private MetadataReader() {
    }

    public static final class SeekableInputStream extends InputStream {
        private final byte[] data;
        private int position;

        public SeekableInputStream(byte[] data) {
            this.data = data;
        }

        public void seek(long position) throws IOException {
            if (position < 0 || position > data.length) {
                throw new IOException("Seek out of range: " + position);
            }
            this.position = (int) position;
        }

        @Override
        public int available() {
            return data.length - position;
        }

        @Override
        public int read() {
            return position < data.length ? data[position++] & 0xff : -1;
        }

        @Override
        public int read(byte[] bytes, int offset, int count) {
            if (count == 0) {
                return 0;
            }
            if (position >= data.length) {
                return -1;
            }
            int n = Math.min(count, data.length - position);
            System.arraycopy(data, position, bytes, offset, n);
            position += n;
            return n;
        }
    }
}
