/*
 * Holds a raw byte array and hands itself to a BodyProducer's produceBytes, so each network
 * service builds its own body type from the bytes.
 */
package ru.pelraro.network.requestbody;

import ru.pelraro.network.OutputStreamWrapper;

public class ByteRequestBody implements RequestBody {

    private final byte[] data;

    public ByteRequestBody(byte[] data) {
        this.data = data;
    }

    @Override
    public <T> T produce(BodyProducer<T> bodyBuilder, OutputStreamWrapper wrapper) {
        return bodyBuilder.produceBytes(this, wrapper);
    }

    public byte[] getData() {
        return data;
    }
}
