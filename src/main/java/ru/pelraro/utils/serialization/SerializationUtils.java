/*
 * Turns any object into bytes and back using standard Java object serialization, with in-memory
 * byte streams on both sides. Both methods catch their I/O and class-lookup errors, log them and
 * return null instead of throwing, so a caller cannot tell a failure from a null input or a
 * serialized null. Each method closes its object stream before its byte stream in a finally block,
 * and logs each close error on its own so that one failed close does not skip the other.
 */
package ru.pelraro.utils.serialization;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SerializationUtils", logCategory = "IO")
public class SerializationUtils {

    private static final Log log = Log.getLog(SerializationUtils.class);

    /**
     * Unchecked cast that lets deserialize return whatever type the caller assigns to; a mismatch
     * shows up as a ClassCastException at the caller, not here.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    private static <T> T cast(Object object) {
        return (T) object;
    }

    @Nullable
    public static <T> T deserialize(@Nullable byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        ObjectInput input = null;
        final ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        try {
            // The ObjectInputStream constructor already reads the stream header, so a truncated or
            // non-serialized array fails here and is logged like a read failure.
            input = new ObjectInputStream(in);
            return cast(input.readObject());
        } catch (final ClassNotFoundException | IOException e) {
            log.e(e.getMessage(), e);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (final IOException e) {
                log.e(e.getMessage(), e);
            }
            try {
                in.close();
            } catch (final IOException e) {
                log.e(e.getMessage(), e);
            }
        }
        return null;
    }

    @Nullable
    public static byte[] serialize(final Object object) {
        ObjectOutput output = null;
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            output = new ObjectOutputStream(bos);
            output.writeObject(object);
            // Flushing before toByteArray pushes the object stream's buffered bytes into bos;
            // without it the returned array could be incomplete.
            output.flush();
            return bos.toByteArray();
        } catch (final IOException e) {
            log.e(e.getMessage(), e);
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (final IOException e) {
                log.e(e.getMessage(), e);
            }
            try {
                bos.close();
            } catch (final IOException e) {
                log.e(e.getMessage(), e);
            }
        }
        return null;
    }

}
