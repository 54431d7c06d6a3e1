package ru.pelraro.data.cmd.server.ad;

import ru.pelraro.data.cmd.server.ad.parser.AdvertisingParser;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.logic.content.ad.Advertising;

/**
 * A problem found in an ads response, told to each reporter (analytics, asserter) through its
 * visitor.
 */
public interface Reportable {

    void accept(Visitor visitor);

    interface Visitor {

        void onEmptyResponse();

        void onCarouselNotSupported(int mediationIndex, Advertising.Type bannerType, AdsProvider.Type adsProviderType, String source);

        void onJsonParseError(Throwable e);

        void onNoBanners(AdvertisingParser.NoBannersException e, String assertableName);

        void onEmptyProvider(int mediationIndex, int adIndex, Advertising.Type adType);

        void onInvalidJson(Throwable e);
    }
}
