/*
 * Serializes a value to JSON with the given Moshi adapter into an in-memory okio buffer. It then
 * sends those bytes as a request body labelled application/json with UTF-8.
 */
package app.net.converter;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import java.io.IOException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import okio.Buffer;

import retrofit2.Converter;

public final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public final JsonAdapter<T> adapter;

    public JsonRequestBodyConverter(JsonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public final RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        JsonWriter jsonWriter = JsonWriter.of(buffer);
        this.adapter.toJson(jsonWriter, value);
        // readByteString drains the whole buffer, so the body holds exactly the bytes the adapter
        // wrote.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
