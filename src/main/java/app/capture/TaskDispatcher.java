/*
 * Bundles several small transforms in one class: apply picks a branch by kind, and the static
 * constants fix which kind each shared instance uses. readFileEntry does not depend on kind and
 * parses one JSON object into a ReportFile.
 */
package app.capture;

import android.util.Base64;
import android.util.JsonReader;

import java.io.IOException;
import java.nio.charset.Charset;

import data.ValueHolder;
import kotlinx.coroutines.Dispatchers;
import function.Mapper;
import model.CrashReport;
import model.ReportFile;
import persistence.EventStore;
import reports.ReportJson;
import app.repository.SendEmailResetPassContinuation;
import serialization.ReportSerializer;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.Transformer;
import kotlinx.coroutines.BuildersKt;

public final class TaskDispatcher implements Mapper, EventStore.Transform, ReportJson.ObjectParser, Transformer {
    // Each constant selects one branch of apply through its kind.
    public static final TaskDispatcher NULL_MAPPER;
    public static final TaskDispatcher RESULT_UNWRAPPER;
    public static final TaskDispatcher TIMEOUT_WRAPPER;
    public static final TaskDispatcher GENERIC_MAPPER;
    public static final TaskDispatcher BYTES_SERIALIZER;
    public static final TaskDispatcher STRING_DISPATCHER;
    public final int kind;

    static {
        NULL_MAPPER = new TaskDispatcher(0);
        RESULT_UNWRAPPER = new TaskDispatcher(1);
        TIMEOUT_WRAPPER = new TaskDispatcher(3);
        GENERIC_MAPPER = new TaskDispatcher(4);
        BYTES_SERIALIZER = new TaskDispatcher(5);
        STRING_DISPATCHER = new TaskDispatcher(6);
    }

    public TaskDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                // Kind 0 discards its input and always yields null.
                obj = null;
                break;
            case 1:
                ValueHolder holder = (ValueHolder) obj;
                // Kind 1 expects a ValueHolder and returns the value it holds.
                obj = holder.getValue();
                break;
            // This branch never returns. The input must be a Throwable, which becomes the cause of
            // the SynchronizationException.
            case 3:
                Throwable th = (Throwable) obj;
                throw new SynchronizationException("Timed out while trying to acquire the lock.", th);
            default:
                // Kinds 4 and 6, and any other kind not matched elsewhere, land here and need a
                // String. The coroutine built from it runs on the IO dispatcher while this thread
                // blocks until it finishes, and the coroutine's result becomes the return value.
                String key = (String) obj;
                try {
                    obj = BuildersKt.runBlocking(Dispatchers.getIO(), new SendEmailResetPassContinuation(key, null, null));
                } catch (InterruptedException e) {
                    // The interrupt is wrapped and thrown, so callers see a failure instead of a
                    // result.
                    throw new RuntimeException(e);
                }
                break;
            case 5:
                CrashReport protoBuffer = (CrashReport) obj;
                // Kind 5 turns a CrashReport into JSON text and then into UTF-8 bytes, so the
                // caller gets a byte array rather than a string.
                String json = ReportSerializer.JSON_ENCODER.encode(protoBuffer);
                Charset charset = Charset.forName("UTF-8");
                obj = json.getBytes(charset);
                break;
        }
        return obj;
    }

    @Override
    public final Object readFileEntry(JsonReader jsonReader) throws IOException {
        ReportFile.Builder builder = new ReportFile.Builder();
        jsonReader.beginObject();
        // Reads keys until the object ends. contents is Base64 text decoded with NO_WRAP, filename
        // is taken as it stands, and the value of any other key is skipped, so unknown fields do
        // not stop parsing.
        while (jsonReader.hasNext()) {
            final String nextName = jsonReader.nextName();

            switch (nextName) {
                case "contents":
                    builder.setContents(Base64.decode(jsonReader.nextString(), Base64.NO_WRAP));
                    break;
                case "filename":
                    builder.setFilename(jsonReader.nextString());
                    break;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // Fields absent from the JSON are left as the builder holds them when build is called.
        return builder.build();
    }
}
