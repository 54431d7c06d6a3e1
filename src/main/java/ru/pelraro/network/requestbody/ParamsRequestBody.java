/*
 * Holds form params and the name of their character encoding, and passes itself to produceParams
 * so the network service does the encoding.
 */
package ru.pelraro.network.requestbody;

import java.util.List;

import org.apache.http.NameValuePair;

import ru.pelraro.network.OutputStreamWrapper;

/**
 * Form-encoded request body made of name/value params in the given character encoding.
 */
public class ParamsRequestBody implements RequestBody {

    private final List<NameValuePair> params;
    /**
     * A charset name such as UTF-8, which NetworkOperation passes when it builds a form body from
     * formParams.
     */
    private final String encoding;

    public ParamsRequestBody(List<NameValuePair> params, String encoding) {
        this.params = params;
        this.encoding = encoding;
    }

    @Override
    public <T> T produce(BodyProducer<T> bodyBuilder, OutputStreamWrapper wrapper) {
        return bodyBuilder.produceParams(this, wrapper);
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public String getEncoding() {
        return encoding;
    }
}
