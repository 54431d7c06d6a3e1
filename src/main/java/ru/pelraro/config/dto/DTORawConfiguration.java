package ru.pelraro.config.dto;

import ru.pelraro.mailapp.DTOConfiguration;

/**
 * A parsed configuration together with the text it was parsed from.
 */
public interface DTORawConfiguration {
    DTOConfiguration getConfig();

    String getJson();
}
