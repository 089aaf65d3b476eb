/*
 * Drains the input stream into a new in-memory buffer and returns the buffer, leaving the stream
 * at its end and open.
 */
package welsabex.util;

import clojure.lang.AFunction;
import clojure.lang.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads the stream to its end into a ByteArrayOutputStream. */
public final class io$byte_array_output_BANG_ extends AFunction {
    public Object invoke(Object input_stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ((InputStream) input_stream).transferTo(out);
        } catch (IOException e) {
            // sneakyThrow rethrows the checked IOException unwrapped, though invoke declares no
            // checked exceptions.
            throw Util.sneakyThrow(e);
        }
        return out;
    }
}
