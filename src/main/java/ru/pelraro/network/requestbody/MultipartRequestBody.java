/*
 * Carries the pieces of a multipart body without encoding them. produce hands the whole object to
 * the producer's produceMultipart, which reads params, byteParts and streamParts through the
 * getters. The two nested part types differ only in where the content lives: an in-memory array or
 * a stream.
 */
package ru.pelraro.network.requestbody;

import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;

import ru.pelraro.network.OutputStreamWrapper;

/**
 * Multipart form body: plain params, then file parts given as bytes, then file parts given as
 * streams.
 */
public class MultipartRequestBody implements RequestBody {

    /**
     * The lists are kept by reference as given, so later changes by the caller show through the
     * getters.
     */
    private final List<NameValuePair> params;
    private final List<ByteStreamPart> byteParts;
    private final List<InputStreamPart> streamParts;

    /**
     * No list is checked here, so null and empty lists reach the producer exactly as passed.
     */
    public MultipartRequestBody(List<NameValuePair> params, List<ByteStreamPart> byteParts,
                                List<InputStreamPart> streamParts) {
        this.params = params;
        this.byteParts = byteParts;
        this.streamParts = streamParts;
    }

    @Override
    public <T> T produce(BodyProducer<T> bodyBuilder, OutputStreamWrapper wrapper) {
        return bodyBuilder.produceMultipart(this, wrapper);
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public List<ByteStreamPart> getByteParts() {
        return byteParts;
    }

    public List<InputStreamPart> getStreamParts() {
        return streamParts;
    }

    /** A file part whose content is in memory. */
    public static class ByteStreamPart {
        private final String name;
        private final String fileName;
        /**
         * Stored by reference; changing the array after construction changes what getBytes
         * returns.
         */
        private final byte[] bytes;

        public ByteStreamPart(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }

        public String getName() {
            return name;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getBytes() {
            return bytes;
        }
    }

    /** A file part whose content is read from a stream. */
    public static class InputStreamPart {
        private final String name;
        private final String fileName;
        /**
         * The stream is held unread; this class neither reads nor closes it.
         */
        private final InputStream inputStream;

        public InputStreamPart(String name, String fileName, InputStream inputStream) {
            this.name = name;
            this.fileName = fileName;
            this.inputStream = inputStream;
        }

        public String getName() {
            return name;
        }

        public String getFileName() {
            return fileName;
        }

        public InputStream getInputStream() {
            return inputStream;
        }
    }
}
