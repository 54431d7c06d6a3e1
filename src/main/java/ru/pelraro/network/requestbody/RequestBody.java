package ru.pelraro.network.requestbody;

import ru.pelraro.network.OutputStreamWrapper;

/**
 * A request body of one kind (form params, bytes, stream, JSON, multipart); a network service
 * turns it into its own body type through a {@link BodyProducer}.
 */
public interface RequestBody {

    <T> T produce(BodyProducer<T> bodyBuilder, OutputStreamWrapper wrapper);

    /**
     * Makes a network service's body out of each kind of request body.
     */
    interface BodyProducer<T> {
        T produceParams(ParamsRequestBody body, OutputStreamWrapper wrapper);

        T produceBytes(ByteRequestBody body, OutputStreamWrapper wrapper);

        T produceStream(StreamRequestBody body, OutputStreamWrapper wrapper);

        T produceJson(JsonRequestBody body, OutputStreamWrapper wrapper);

        T produceMultipart(MultipartRequestBody body, OutputStreamWrapper wrapper);
    }
}
