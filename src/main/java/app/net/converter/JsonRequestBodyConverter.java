package app.net.converter;

import app.http.b0_2;
import app.http.u_2;
import app.http.z_2;

import dc.l_2;
import dc.r_2;

import ph.e_2;

import xh.j_2;

public final class JsonRequestBodyConverter<T> implements j_2<T, b0_2> {
    public static final u_2 MEDIA_TYPE = u_2.f.a("application/json; charset=UTF-8");
    public final l_2<T> adapter;

    public JsonRequestBodyConverter(l_2<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public final b0_2 a(T value) {
        // The whole value is serialized into memory before the body is built, so the body's size
        // is known up front.
        e_2 buffer = new e_2();
        r_2 jsonWriter = new r_2(buffer);
        this.adapter.f(jsonWriter, value);
        return new z_2(buffer.E0(), MEDIA_TYPE);
    }
}
