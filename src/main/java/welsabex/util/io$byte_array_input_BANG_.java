package welsabex.util;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Var;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** A ByteArrayInputStream over the stream's bytes, so that they can be read, reset and read again. */
public final class io$byte_array_input_BANG_ extends AFunction {
    private static final Var byteArrayOutputVar = RT.var("welsabex.util.io", "byte-array-output!");

    public Object invoke(Object input_stream) {
        // The whole stream is held in memory. toByteArray copies the bytes, so later writes to the
        // output stream do not reach this input.
        return new ByteArrayInputStream(((ByteArrayOutputStream) byteArrayOutputVar.invoke(input_stream)).toByteArray());
    }
}
