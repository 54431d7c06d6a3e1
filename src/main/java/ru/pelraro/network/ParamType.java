package ru.pelraro.network;

import org.apache.http.NameValuePair;

import java.util.Collections;
import java.util.List;

/**
 * How the value of a {@link Param} field becomes request parameters.
 */
public enum ParamType {

    /** One parameter holding the value as text. */
    PLAIN {
        @Override
        public List<NameValuePair> parse(String name, Object value) {
            return Collections.<NameValuePair>singletonList(new ParamNameValuePair(name, String.valueOf(value)));
        }
    };

    public abstract List<NameValuePair> parse(String name, Object value);
}
