/*
 * Turns each problem reported while reading an advertising response into an asserter failure, with
 * one message per callback. Callbacks that carry a throwable pass it on with the message. Every
 * failure gets the same description, which joins a fixed label with the content name given at
 * construction, so failures from different content can be told apart.
 */
package ru.pelraro.data.cmd.server;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.server.ad.Reportable;
import ru.pelraro.data.cmd.server.ad.parser.AdvertisingParser;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.logic.content.ad.Advertising;
import ru.pelraro.util.asserter.Asserter;
import ru.pelraro.util.asserter.Descriptions;

public class AsserterReporter implements Reportable.Visitor {

	private final Asserter asserter;

	private final String contentName;

	public AsserterReporter(Asserter asserter, String contentName) {
		this.asserter = asserter;
		this.contentName = contentName;
	}

	private void reportError(String error) {
		asserter.fail(error, buildDescription());
	}

	private void reportException(String message, Throwable exception) {
		asserter.fail(message, exception, buildDescription());
	}

	@NonNull
	private Asserter.Description buildDescription() {
		return Descriptions.combine(
						Descriptions.text("Advertising content"),
						Descriptions.text(contentName));
	}

	@Override
	public void onEmptyResponse() {
		reportError("Empty server response");
	}

	@Override
	public void onCarouselNotSupported(int mediationIndex, Advertising.Type bannerType, AdsProvider.Type adsProviderType, String source) {
		// Values fill the placeholders in order, so adsProviderType follows "name" and source
		// follows "quantity". Each %s uses String.valueOf, so a null prints as "null".
		reportError(String.format("Carousel not supported at mediation %d, type %s, name %s, quantity %s", mediationIndex, bannerType, adsProviderType, source));
	}

	@Override
	public void onJsonParseError(Throwable e) {
		reportException("Unable to parse json with interstitial", e);
	}

	@Override
	public void onNoBanners(AdvertisingParser.NoBannersException exception, String assertableName) {
		// assertableName is not used here; only the exception goes into the failure.
		reportException("Response contains no banners", exception);
	}

	@Override
	public void onEmptyProvider(int mediationIndex, int adIndex, Advertising.Type adType) {
		// Arguments run in reverse of the parameter order to fit the sentence: for banner 3 at
		// mediation 0 the message reads "Empty provider <type> at banner 3 at mediation 0".
		reportError(String.format("Empty provider %s at banner %d at mediation %d", adType, adIndex, mediationIndex));
	}

	@Override
	public void onInvalidJson(Throwable e) {
		reportException("Invalid json", e);
	}
}
