/*
 * Turns each problem reported while reading an advertising response into a call on the analytics
 * sender given at construction, its only state. The three JSON failure callbacks all go to
 * reportInvalidJson, told apart only by a short tag.
 */
package ru.pelraro.data.cmd.server;

import ru.pelraro.data.cmd.server.ad.Reportable;
import ru.pelraro.data.cmd.server.ad.parser.AdvertisingParser;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.logic.content.ad.Advertising;
import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSenderInt;

public class AnalyticsReporter implements Reportable.Visitor {

	private final AdAnalyticSenderInt sender;

	public AnalyticsReporter(AdAnalyticSenderInt sender) {
		this.sender = sender;
	}

	@Override
	public void onEmptyResponse() {
		sender.reportInvalidJson("empty");
	}

	@Override
	public void onCarouselNotSupported(int mediationIndex, Advertising.Type bannerType, AdsProvider.Type adsProviderType, String source) {
		sender.reportCarouselNotSupported(mediationIndex, bannerType, adsProviderType, source);
	}

	@Override
	public void onJsonParseError(Throwable e) {
		// The throwable is not forwarded; analytics sees only the tag, not the cause.
		sender.reportInvalidJson("wrongformat");
	}

	@Override
	public void onNoBanners(AdvertisingParser.NoBannersException e, String assertableName) {
		// Only assertableName reaches analytics; the exception is dropped.
		sender.reportNoBanners(assertableName);
	}

	@Override
	public void onEmptyProvider(int mediationIndex, int adIndex, Advertising.Type adType) {
		sender.adBannerNoAdSourceError(mediationIndex, adIndex, adType);
	}

	@Override
	public void onInvalidJson(Throwable e) {
		sender.reportInvalidJson("invalid");
	}
}
