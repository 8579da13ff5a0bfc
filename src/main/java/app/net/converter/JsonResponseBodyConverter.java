package app.net.converter;

import app.http.e0_2;

import dc.l_2;
import dc.q_2;

import ph.g_2;
import ph.h_2;

import xh.j_2;

public final class JsonResponseBodyConverter<T> implements j_2<e0_2, T> {
    public static final h_2 UTF8_BOM = h_2.w.a("EFBBBF");
    public final l_2<T> adapter;

    public JsonResponseBodyConverter(l_2<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public final T a(e0_2 source) {
        g_2 bufferedSource = source.g();
        try {
            h_2 bomBytes = UTF8_BOM;
            // Skip a leading UTF-8 byte order mark.
            if (bufferedSource.F(0L, bomBytes)) {
                // Drops exactly the mark's bytes so the reader starts at the first JSON character.
                bufferedSource.a(bomBytes.u.length);
            }
            q_2 reader = new q_2(bufferedSource);
            T result = this.adapter.a(reader);
            // Anything left after the first value makes the conversion throw instead of ignoring
            // it.
            if (reader.N() == 10) {
                return result;
            }
            throw new c1.j_2("JSON document was not fully consumed.", 1);
        } finally {
            // The body is closed on both success and failure.
            source.close();
        }
    }
}
