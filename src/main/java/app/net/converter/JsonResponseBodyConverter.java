/*
 * Parses a Retrofit response body into a value with a Moshi adapter. It first skips a leading byte
 * order mark and rejects any body that has content after the first JSON value. The body is closed
 * whether parsing returns or throws.
 */
package app.net.converter;

import okhttp3.ResponseBody;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonDataException;
import java.io.IOException;

import okio.BufferedSource;
import okio.ByteString;

import retrofit2.Converter;

public final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public static final ByteString UTF8_BOM = ByteString.decodeHex("EFBBBF");
    public final JsonAdapter<T> adapter;

    public JsonResponseBodyConverter(JsonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public final T convert(ResponseBody source) throws IOException {
        BufferedSource bufferedSource = source.source();
        try {
            // Skip a leading UTF-8 byte order mark.
            if (bufferedSource.rangeEquals(0L, UTF8_BOM)) {
                bufferedSource.skip(UTF8_BOM.size());
            }
            JsonReader reader = JsonReader.of(bufferedSource);
            T result = this.adapter.fromJson(reader);
            // For example, a body of {} followed by {} parses the first object, but peek then sees
            // a second value instead of END_DOCUMENT, so the call throws.
            if (reader.peek() == JsonReader.Token.END_DOCUMENT) {
                return result;
            }
            throw new JsonDataException("JSON document was not fully consumed.");
        } finally {
            // Runs on success and on every exception, so the underlying response stream is always
            // closed.
            source.close();
        }
    }
}
