/*
 * Gathers static helpers used across the app: path splitting and joining, lenient string
 * formatting, and a JSON POST over HttpURLConnection whose reply is read, parsed and passed to a
 * ResponseCallback. It also has compact hash tables stored in byte, short or int arrays, Android
 * dialogs, binary search, and small list and array factories. postJson hands its connection to
 * readResponse, and findEntry reads and rewrites tables made by createTable through readTableEntry
 * and writeTableEntry. Instances also serve as an InstanceFactory and a ValueSupplier.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import altefen.studies.jalvifen.R;

import network.ApiResponse;
import network.ConnectionConfigurer;
import network.JsonParseException;
import network.JsonParser;
import network.RequestBody;
import network.ResponseCallback;

import org.json.JSONException;

import config.ConfigHolder;

import kotlin.jvm.internal.Intrinsics;

public class CoreUtils implements components.InstanceFactory, flags.ValueSupplier {
    /**
     * Zero-length arrays shared by all callers; being empty, they cannot be changed.
     */
    public static final int[] EMPTY_INT_ARRAY = new int[0];

    public static final long[] EMPTY_LONG_ARRAY = new long[0];

    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    public static CoreHandler sharedHandler;

    public static final CoreUtils defaultInstance = new CoreUtils();

    public static final CoreUtils alternateInstance = new CoreUtils();

    /**
     * Splits on every '/', keeping empty pieces through the -1 limit, then drops all empty
     * segments. For example, "/a//b/" gives [a, b], and "" or "/" gives an empty list.
     */
    public static List splitPath(String name) {
        ArrayList result = new ArrayList();
        String[] parts = name.split("/", -1);

        for (String part : parts) {
            if (!part.isEmpty()) {
                result.add(part);
            }
        }

        return result;
    }

    // Maps a zero-based index to the matching value of 1..3, falling back to 1.
    public static int findSmallValue(int target) {
        for (int candidate : new int[]{1, 2, 3}) {
            if ((candidate - 1) == target) {
                return candidate;
            }
        }
        // Any target outside 0..2, such as -1 or 5, falls through to 1; target 2 matches candidate
        // 3.
        return 1;
    }

    /**
     * Replaces each %s in the template with the next argument in order. Leftover arguments are
     * appended in square brackets, and leftover placeholders stay as a literal %s. For example,
     * ("%s+%s", 1) gives "1+%s", and ("x=%s", 1, 2) gives "x=1 [2]".
     */
    public static String lenientFormat(String template, Object... args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            String argString;
            if (arg == null) {
                argString = "null";
            } else {
                // args is overwritten in place with strings, so the caller's array changes. A
                // toString that throws is logged at WARNING and replaced by
                // "<ClassName@hexIdentityHash threw ExceptionClass>".
                try {
                    argString = arg.toString();
                } catch (Exception e) {
                    String objectToString = arg.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for " + objectToString, e);
                    argString = "<" + objectToString + " threw " + e.getClass().getName() + ">";
                }
            }
            args[i] = argString;
        }

        // Capacity estimate: the template length plus 16 characters for each argument.
        StringBuilder builder = new StringBuilder(template.length() + args.length * 16);
        int templateStart = 0;

        int i = 0;
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }

            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            // Skips past the two characters of the consumed %s.
            templateStart = placeholderStart + 2;
        }

        builder.append(template, templateStart, template.length());
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);

            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }

            builder.append(']');
        }

        return builder.toString();
    }

    /**
     * POSTs requestBody as JSON to the URL in str and reports the outcome through callback. A
     * timeout reports "TIMEOUT", an unknown host reports "<<Network Error>>", and other IO, JSON
     * or null-pointer failures report the exception message; these failures go to callback.onError
     * instead of being thrown.
     */
    public static void postJson(
            String str,
            RequestBody requestBody,
            ResponseCallback callback,
            Type type,
            ConnectionConfigurer configuration
    ) {
        try {
            Objects.requireNonNull(requestBody, "null reference");
            URL url = new URL(str);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            // The body is encoded with the platform default charset, and the byte count rather
            // than the string length sets the fixed streaming length, so the two always match.
            byte[] bytes = requestBody.toJson().getBytes(Charset.defaultCharset());
            int length = bytes.length;
            connection.setFixedLengthStreamingMode(length);
            connection.setRequestProperty("Content-Type", "application/json");
            // The connect timeout is 60000 ms; no read timeout is set here.
            connection.setConnectTimeout(60000);

            // Runs after the defaults above, so it can override them. It must run before
            // getOutputStream, because HttpURLConnection rejects setup changes once the connection
            // is open.
            configuration.configure(connection);

            OutputStream output = new BufferedOutputStream(connection.getOutputStream(), length);

            try {
                // If the write fails, the stream is closed, any close failure is attached as
                // suppressed, and the original exception is rethrown to the outer catches.
                output.write(bytes, 0, length);
            } catch (Throwable ignore) {
                try {
                    output.close();
                } catch (Throwable t2) {
                    kotlin.ExceptionsKt.addSuppressed(ignore, t2);
                }

                throw ignore;
            }

            output.close();
            // Reading the reply and disconnecting both happen in readResponse.
            readResponse(connection, callback, type);
        } catch (java.net.SocketTimeoutException e) {
            callback.onError("TIMEOUT");
        } catch (java.net.UnknownHostException e) {
            callback.onError("<<Network Error>>");
        } catch (IOException | JSONException | NullPointerException e) {
            callback.onError(e.getMessage());
        }

    }

    /**
     * Checks only the first length entries and returns the same array. The first null found throws
     * NullPointerException naming its index.
     */
    public static Object[] requireNonNullElements(Object[] array, int length) {
        for (int i = 0; i < length; i++) {
            if (array[i] == null) {
                throw new NullPointerException(util.StringConcat.concat(20, "at index ", i));
            }

        }

        return array;
    }

    // Finds the matching entry in its hash bucket, unlinks it from the chain and returns its index, or -1.
    public static int findEntry(
            Object key,
            Object value,
            int hash,
            Object keys,
            int[] values,
            Object[] needsAllocArray,
            Object[] valueArray
    ) {
        // hash acts as the bucket mask, one less than the table size. The bucket head stored in
        // keys is a one-based entry index, and 0 means the bucket is empty.
        int hashKey = collect.Hashing.smearedHash(key);
        int hashIndex = hashKey & hash;
        int index = readTableEntry(keys, hashIndex);
        if (index == 0) {
            return -1;
        } else {
            // Each values entry packs the key's hash bits above the mask with the one-based index
            // of the next entry below it. For example, with mask 7, 0x1B splits into hash bits
            // 0x18 and next index 3, which is entry 2. Comparing the high bits first skips most
            // equals calls.
            int hashPrefix = ~hash;
            int hashPrefixedKey = hashKey & hashPrefix;
            int next = -1;

            int entry;
            while (true) {
                entry = index - 1;
                int entryValue = values[entry];
                // A null valueArray means matching on the key alone; otherwise the value must also
                // be equal.
                if ((entryValue & hashPrefix) == hashPrefixedKey && Objects.equals(key, needsAllocArray[entry]) && (valueArray == null || Objects.equals(value, valueArray[entry]))) {
                    break;
                }

                index = entryValue & hash;
                if (index == 0) {
                    return -1;
                }

                next = entry;
            }

            // Unlinks the entry: the bucket head, or the predecessor's next bits, takes the
            // removed entry's successor, and the predecessor keeps its own hash bits.
            int newIndex = values[entry] & hash;
            if (next == -1) {
                writeTableEntry(keys, hashIndex, newIndex);
            } else {
                values[next] = newIndex & hash | values[next] & hashPrefix;
            }

            // The returned index is zero-based; the entry's own slots in values and in the key and
            // value arrays are left unchanged.
            return entry;
        }
    }

    /**
     * Reads the whole body, from the input stream for 2xx codes and from the error stream
     * otherwise. It parses the body with JsonParser, into type on success and into a String
     * message on error. The finally block disconnects the connection on every path.
     */
    public static void readResponse(HttpURLConnection connection, ResponseCallback callback, Type type) {
        try {
            int code = connection.getResponseCode();
            boolean success = code >= 200 && code < 300;
            InputStream inputStream = success ? connection.getInputStream() : connection.getErrorStream();
            StringBuilder response = new StringBuilder();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            try {
                String lineBuffer;
                // readLine strips line terminators, so the lines are joined with no newlines
                // between them before parsing.
                while ((lineBuffer = bufferedReader.readLine()) != null) {
                    response.append(lineBuffer);
                }
            } catch (Throwable ignore) {
                try {
                    bufferedReader.close();
                } catch (Throwable t2) {
                    kotlin.ExceptionsKt.addSuppressed(ignore, t2);
                }
                throw ignore;
            }

            bufferedReader.close();
            String responseText = response.toString();
            if (success) {
                ApiResponse responseData = (ApiResponse) JsonParser.parse(responseText, type);
                callback.onSuccess(responseData);
            } else {
                String message = (String) JsonParser.parse(responseText, String.class);
                callback.onError(message);
            }
        } catch (java.net.SocketTimeoutException e) {
            callback.onError("TIMEOUT");
        } catch (IOException | JsonParseException e) {
            callback.onError(e.getMessage());
        } finally {
            connection.disconnect();
        }
    }

    // Reads an entry from a byte, short or int hash table.
    public static int readTableEntry(Object obj, int option) {
        if (obj instanceof byte[]) {
            // Byte and short entries are read unsigned, through & 0xFF and a char cast, giving
            // 0..255 and 0..65535. For example, a stored byte of -1 reads as 255.
            return ((byte[]) obj)[option] & 0xFF;
        } else {
            return obj instanceof short[] ? (char) ((short[]) obj)[option] : ((int[]) obj)[option];
        }
    }

    // Uses the smallest element type that can hold indices for the given table size.
    public static Object createTable(int table) {
        // The size must be a power of two from 2 to 2^30. For example, 256 gives byte[256], 512
        // gives short[512], 131072 gives int[131072], and 257 is rejected.
        if (table >= 2 && table <= 1073741824 && Integer.highestOneBit(table) == table) {
            return table <= 256 ? new byte[table] : (table <= 65536 ? new short[table] : new int[table]);
        } else {
            throw new IllegalArgumentException(util.StringConcat.concat(52, "must be power of 2 between 2^1 and 2^30: ", table));
        }
    }

    /**
     * Counterpart of readTableEntry: the narrowing casts keep only the low 8 or 16 bits, which
     * readTableEntry then reads back unsigned.
     */
    public static void writeTableEntry(Object st, int pos, int absPos) {
        if (st instanceof byte[]) {
            ((byte[]) st)[pos] = (byte) absPos;
        } else if (st instanceof short[]) {
            ((short[]) st)[pos] = (short) absPos;
        } else {
            ((int[]) st)[pos] = absPos;
        }

    }

    /**
     * Shows a non-cancelable dialog inflated from dialog_confirm, with a title, a body and two
     * button labels. The success and fail views get listeners that hold both the dialog and
     * callback. Only activity and titleDialog are null-checked.
     */
    public static final void showConfirmDialog(
            Activity activity, String titleDialog, String bodyDialog, String successString, String failString, kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> callback
    ) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(titleDialog, "titleDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_confirm, null);
        Intrinsics.checkNotNullExpressionValue(view, "activity.layoutInflater.…out.dialog_confirm, null)");
        TextView textBody = (TextView) view.findViewById(R.id.textViewBody);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textSuccess = (TextView) view.findViewById(R.id.textViewSuccess);
        TextView textFail = (TextView) view.findViewById(R.id.textViewFail);
        textBody.setText(bodyDialog);
        textTitle.setText(titleDialog);
        textSuccess.setText(successString);
        textFail.setText(failString);
        builder.setCancelable(false);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();

        if (window != null) {
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        dialog.show();
        textSuccess.setOnClickListener(new app.dataCollector.SuccessClickListener(dialog, callback));
        textFail.setOnClickListener(new app.dataCollector.FailClickListener(dialog, callback));
    }

    /**
     * Same flow as showConfirmDialog, but the layout's own button texts are kept, and OK and
     * Cancel each run a separate no-argument callback.
     */
    public static final void showLoginDifferentSensorDialog(
            Activity activity, String titleDialog, String bodyDialog, kotlin.jvm.functions.Function0 callbackSuccess, kotlin.jvm.functions.Function0 callbackFail
    ) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_login_different_sensor, null);
        Intrinsics.checkNotNullExpressionValue(view, "activity.layoutInflater.…n_different_sensor, null)");
        TextView textBody = (TextView) view.findViewById(R.id.textViewBody);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textSuccess = (TextView) view.findViewById(R.id.textViewOk);
        TextView textFail = (TextView) view.findViewById(R.id.textViewCancel);
        textBody.setText(bodyDialog);
        textTitle.setText(titleDialog);
        builder.setCancelable(false);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();

        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        dialog.show();

        textSuccess.setOnClickListener(
                new app.dataCollector.OkClickListener(dialog, callbackSuccess)
        );

        textFail.setOnClickListener(new app.dataCollector.CancelClickListener(dialog, callbackFail));
    }

    /**
     * Single-button variant: textBtn labels the dismiss view, whose listener gets the dialog and
     * callbackSuccess.
     */
    public static final void showDismissDialog(
            Activity activity, String titleDialog, String bodyDialog, String textBtn, kotlin.jvm.functions.Function0 callbackSuccess
    ) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_dismiss, null);
        Intrinsics.checkNotNullExpressionValue(view, "activity.layoutInflater.…out.dialog_dismiss, null)");
        TextView textBody = (TextView) view.findViewById(R.id.textViewBody);
        TextView textTitle = (TextView) view.findViewById(R.id.textViewTitle);
        TextView textSuccess = (TextView) view.findViewById(R.id.textViewDismiss);
        textBody.setText(bodyDialog);
        textTitle.setText(titleDialog);
        textSuccess.setText(textBtn);
        builder.setCancelable(false);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();

        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        dialog.show();
        textSuccess.setOnClickListener(new app.dataCollector.DismissClickListener(dialog, callbackSuccess));
    }

    /**
     * A size of 0 is allowed; a negative size throws IllegalArgumentException before anything is
     * allocated.
     */
    public static final Object[] createObjectArray(int size) {
        boolean loop = false;
        if (size >= 0) {
            loop = true;
        }

        if (!loop) {
            throw new IllegalArgumentException("capacity must be non-negative.");
        } else {
            return new Object[size];
        }
    }

    /**
     * message is a String.format pattern, and it is formatted only when truth is false.
     */
    public static void hardAssert(boolean truth, String message, Object... args) {
        if (!truth) {
            throw new AssertionError("hardAssert failed: " + String.format(message, args));
        }
    }

    /**
     * Keeps order and drops nulls; for example, (a, null, b) gives [a, b].
     */
    public static final List listOfNonNull(Object... objectArray) {
        ArrayList list = new ArrayList();

        for (Object obj : objectArray) {
            if (obj != null) {
                list.add(obj);
            }
        }

        return list;
    }

    /**
     * Widens an Integer to Long and passes a Long through; anything else, including Short or null,
     * gives null.
     */
    public static Long asLong(Object num) {
        return num instanceof Integer ? Long.valueOf(((Integer) num).intValue()) :
                (num instanceof Long ? (Long) num : null);
    }

    /**
     * Alternates characters, starting with str, which must be as long as another or exactly one
     * longer. For example, ("ace", "bd") gives "abcde", and ("ab", "abc") throws.
     */
    public static String interleave(String str, String another) {
        int minLen = str.length() - another.length();
        if (minLen >= 0 && minLen <= 1) {
            StringBuilder res = new StringBuilder(str.length() + another.length());

            for (int i = 0; i < str.length(); i++) {
                res.append(str.charAt(i));

                if (another.length() > i) {
                    res.append(another.charAt(i));
                }
            }

            return res.toString();
        } else {
            throw new IllegalArgumentException("Invalid input received");
        }
    }

    /**
     * Sets info.hintText from the nearest ancestor that implements WithHint, walking up while
     * parents are Views. Nothing changes if connection is null or a hint is already set, and the
     * connection is returned as given.
     */
    public static InputConnection applyHintText(InputConnection connection, EditorInfo info, View view) {
        if (connection != null && info.hintText == null) {
            for (ViewParent parentView = view.getParent(); parentView instanceof View; parentView = parentView.getParent()) {
                if (parentView instanceof androidx.appcompat.widget.WithHint) {
                    info.hintText = ((androidx.appcompat.widget.WithHint) parentView).getHint();
                    break;
                }
            }
        }

        return connection;
    }

    /**
     * An empty list becomes the shared EmptyList and a one-element list becomes a new singleton
     * list; larger lists are returned as given.
     */
    public static final List normalizeList(List list) {
        int size = list.size();
        if (size != 0) {
            if (size == 1) {
                list = listOfSingle(list.get(0));
            }
        } else {
            list = kotlin.collections.EmptyList.INSTANCE;
        }

        return list;
    }

    /**
     * An empty list gives "/", while [a, b] gives "a/b" with no leading slash.
     */
    public static String joinPath(List list) {
        if (list.isEmpty()) {
            return "/";
        }

        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Object o : list) {
            String part = (String) o;
            if (!first) {
                result.append("/");
            }

            first = false;
            result.append(part);
        }

        return result.toString();
    }

    @Override
    public Object getValue() {
        // Reads the value from the shared ConfigHolder and narrows it to int before boxing it.
        return (int) ConfigHolder.instance.get().readValue();
    }

    public static final void clearElement(Object[] array, int index) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        array[index] = null;
    }

    /**
     * Nulls slots from fromIndex (inclusive) to toIndex (exclusive); nothing happens when
     * fromIndex >= toIndex.
     */
    public static final void clearRange(Object[] array, int fromIndex, int toIndex) {
        Intrinsics.checkNotNullParameter(array, "<this>");

        for (int i = fromIndex; i < toIndex; i++) {
            array[i] = null;
        }

    }

    public static void setViewTreeLifecycleOwner(View view, androidx.lifecycle.LifecycleOwner onNext) {
        // Stores the owner as a view tag under the view_tree_lifecycle_owner id.
        view.setTag(R.id.view_tree_lifecycle_owner, onNext);
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static final ArrayList arrayListOf(Object... objectArray) {
        // Copies the arguments into a new mutable ArrayList; no arguments give an empty one.
        return objectArray.length == 0 ? new ArrayList() :
                new ArrayList(new collections.ArrayAsCollection(objectArray, true));
    }

    /**
     * Searches the first size elements, which must be sorted ascending. It returns the index of a
     * match or the bitwise complement of the insertion point. For example, searching [1, 3, 5] for
     * 4 returns ~2, which is -3.
     */
    public static int binarySearchInt(int[] array, int size, int value) {
        int low = 0;
        int high = size - 1;

        while (low <= high) {
            // This parses as (low + high) >>> 1; the unsigned shift keeps the midpoint correct
            // even if the sum overflows int.
            int mid = low + high >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                low = mid + 1;
            } else {
                if (midVal <= value) {
                    return mid;
                }

                high = mid - 1;
            }
        }

        return ~low;
    }

    /**
     * The same search and return convention as binarySearchInt, applied to long values.
     */
    public static int binarySearchLong(long[] array, int size, long value) {
        int low = 0;
        int high = size - 1;

        while (low <= high) {
            int mid = low + high >>> 1;
            long alongVal = array[mid];
            if (alongVal < value) {
                low = mid + 1;
            } else {
                if (alongVal <= value) {
                    return mid;
                }

                high = mid - 1;
            }
        }

        return ~low;
    }

    public static final Object[] copyOfArray(Object[] array, int newSize) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        Object[] newArray = Arrays.copyOf(array, newSize);
        Intrinsics.checkNotNullExpressionValue(newArray, "copyOf(this, newSize)");
        return newArray;
    }

    /**
     * Two nulls are equal; otherwise a non-null a decides through its own equals.
     */
    public static boolean safeEquals(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    public static final int getLastIndex(List list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        // An empty list gives -1.
        return list.size() - 1;
    }

    // Rounds the byte size up to the next power of two minus 12 and returns it in 4-byte units.
    public static int computeTableSizeFor4(int table) {
        // For example, table 10 gives 40 bytes, which fits in 2^6 - 12 = 52, so the result is 13
        // entries. If no candidate fits, the unrounded byte count is divided back.
        int maxSize = 4 * table;

        for (int i = 4; i < 32; i++) {
            int current = (1 << i) - 12;
            if (maxSize <= current) {
                maxSize = current;
                break;
            }
        }

        return maxSize / 4;
    }

    // Rounds the byte size up to the next power of two minus 12 and returns it in 8-byte units.
    public static int computeTableSizeFor8(int table) {
        // For example, table 10 gives 80 bytes, which rounds up to 2^7 - 12 = 116, so the result
        // is 14 entries after integer division.
        int maxSize = 8 * table;

        for (int i = 4; i < 32; i++) {
            int current = (1 << i) - 12;
            if (maxSize <= current) {
                maxSize = current;
                break;
            }
        }

        return maxSize / 8;
    }

    public static final boolean isEffectivelyFinal(descriptors.ClassDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "<this>");
        // True only when the modality is FINAL and getKind() is not 3.
        return descriptor.getModality() == descriptors.Modality.FINAL && descriptor.getKind() != 3;
    }

    public static final List listOfSingle(Object o) {
        // The list is immutable and has exactly one element, and that element may be null.
        List result = Collections.singletonList(o);
        Intrinsics.checkNotNullExpressionValue(result, "singletonList(element)");
        return result;
    }

    public static final List listOf(Object... objectArray) {
        Intrinsics.checkNotNullParameter(objectArray, "elements");
        // A non-empty array is wrapped as a list view backed by the array; an empty one returns
        // the shared EmptyList.
        return objectArray.length > 0 ? kotlin.collections.ArraysKt.asList(objectArray) : kotlin.collections.EmptyList.INSTANCE;
    }

    public static final List listOfNullable(Object o) {
        // null gives an empty list rather than a list holding null.
        return o != null ? listOfSingle(o) : kotlin.collections.EmptyList.INSTANCE;
    }

    public static final List mutableListOf(Object... objectArray) {
        Intrinsics.checkNotNullParameter(objectArray, "elements");
        // Gives the same result as arrayListOf, after a null check on the array.
        return objectArray.length == 0 ? new ArrayList() :
                new ArrayList(new collections.ArrayAsCollection(objectArray, true));
    }

    @Override
    public Object createTypeAdapter(components.Container container) {
        // The container must be a RestrictedContainer; the Service looked up from it is wrapped in
        // a new ServiceHolder.
        return new services.ServiceHolder(((components.RestrictedContainer) container).get(services.Service.class));
    }
}
