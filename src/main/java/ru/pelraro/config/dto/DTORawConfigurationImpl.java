/*
 * Holds a parsed DTOConfiguration and the JSON text it came from in final fields. Both are set at
 * construction and returned exactly as given.
 */
package ru.pelraro.config.dto;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTORawConfigurationImpl implements DTORawConfiguration {
    private final DTOConfiguration config;
    private final String json;

    /**
     * Neither argument is checked, so a null is stored and returned as it is.
     */
    public DTORawConfigurationImpl(DTOConfiguration config, String json) {
        this.config = config;
        this.json = json;
    }

    @Override
    public DTOConfiguration getConfig() {
        return config;
    }

    @Override
    public String getJson() {
        return json;
    }
}
