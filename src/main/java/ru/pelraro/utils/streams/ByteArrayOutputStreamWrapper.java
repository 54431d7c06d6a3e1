/*
 * Declares a byte sink that can turn what was written into an InputStream, and holds the log
 * constant its implementers share.
 */
package ru.pelraro.utils.streams;

import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag ="ByteArrayOutputStreamWrapper")
public interface ByteArrayOutputStreamWrapper {

    Log log = Log.getLog(ByteArrayOutputStreamWrapper.class);

    InputStream toInputStream() throws IOException;
}
