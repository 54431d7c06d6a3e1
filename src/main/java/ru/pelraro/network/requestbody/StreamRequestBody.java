/*
 * Wraps an input stream as a body and passes itself to produceStream; the stream is neither read
 * nor closed here, so reading and closing happen elsewhere.
 */
package ru.pelraro.network.requestbody;

import java.io.InputStream;

import ru.pelraro.network.OutputStreamWrapper;

/**
 * Request body read once from an input stream.
 */
public class StreamRequestBody implements RequestBody {

    private final InputStream inputStream;

    public StreamRequestBody(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public <T> T produce(BodyProducer<T> bodyBuilder, OutputStreamWrapper wrapper) {
        return bodyBuilder.produceStream(this, wrapper);
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
