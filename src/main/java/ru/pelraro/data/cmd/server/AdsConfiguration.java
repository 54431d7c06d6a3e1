package ru.pelraro.data.cmd.server;

import java.util.Collection;

import ru.pelraro.data.entities.ad.AdvertisingContent;
import ru.pelraro.data.entities.ad.AdvertisingParameters;

/**
 * The advertising set-up of one answer (or of the saved copy): the contents (banner sets and
 * interstitials) and the parameters they share (segment, time to live, last refresh).
 */
public class AdsConfiguration {

    private final Collection<AdvertisingContent> contents;
    private final AdvertisingParameters parameters;

    public AdsConfiguration(Collection<AdvertisingContent> contents, AdvertisingParameters parameters) {
        this.contents = contents;
        this.parameters = parameters;
    }

    public Collection<AdvertisingContent> getContents() {
        return contents;
    }

    public AdvertisingParameters getParameters() {
        return parameters;
    }
}
