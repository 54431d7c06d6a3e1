/*
 * Holds JSON text, and through produce passes itself to the producer's produceJson, so each
 * network service decides how the text is written.
 */
package ru.pelraro.network.requestbody;

import ru.pelraro.network.OutputStreamWrapper;

/**
 * Request body holding a JSON document as text.
 */
public class JsonRequestBody implements RequestBody {

    private final String json;

    public JsonRequestBody(String json) {
        this.json = json;
    }

    @Override
    public <T> T produce(BodyProducer<T> bodyBuilder, OutputStreamWrapper wrapper) {
        return bodyBuilder.produceJson(this, wrapper);
    }

    public String getJson() {
        return json;
    }
}
