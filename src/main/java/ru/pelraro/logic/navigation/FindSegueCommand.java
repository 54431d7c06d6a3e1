/*
 * Resolves a URL to a navigation action on the IPC executor. The URL first passes through
 * configured link-replacement rules, which may strip or substitute its original-url parameter, and
 * then through clicker redirect unwrapping. The resulting URL is reported to analytics when it is
 * a fee-payment or geo link. It is then offered to each segue in list order until one returns a
 * pending action. Replacement rules and clicker settings are read from configuration once, at
 * construction.
 */
package ru.pelraro.logic.navigation;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.markdown.ConditionChecker;
import ru.pelraro.logic.navigation.segue.Segue;
import ru.pelraro.logic.navigation.segue.TrustedUrlSegue;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FindSegueCommand")
public class FindSegueCommand extends Command<FindSegueCommand.Params, NavigatorPendingAction> {

	private static final Log log = Log.getLog(FindSegueCommand.class);

	private final Context context;
	private final List<Configuration.LinksReplacementRule> rules;
	private final Configuration.ClickerSettings clickerSettings;

	public FindSegueCommand(Context context, Params params) {
		super(params);
		this.context = context;
		rules = ConfigurationRepository.from(context).getConfiguration().getLinksReplacementRules();
		clickerSettings = ConfigurationRepository.from(context).getConfiguration().getClickerSettings();
	}

	@NonNull
	private String stripOriginalUrl(@NonNull String url) {
		final Uri providedUri = Uri.parse(url);
		try {
			Set<String> queryParameterNames = providedUri.getQueryParameterNames();
			if (!queryParameterNames.contains("original-url")) {
				return url;
			}
			Uri.Builder builder = new Uri.Builder()
					.scheme(providedUri.getScheme())
					.authority(providedUri.getAuthority())
					.path(providedUri.getPath());
			for (String queryParameterName : queryParameterNames) {
				if (!queryParameterName.equals("original-url")) {
					builder.appendQueryParameter(queryParameterName, providedUri.getQueryParameter(queryParameterName));
				}
			}
			url = builder.build().toString();
		} catch (UnsupportedOperationException e) {
			// not URI appropriate url, like http:update for example.
		}
		return url;
	}

    @Keep
	private String getFeesLink() {
		return context.getString(com.my.mail.R.string.fee_payments_link);
	}

	private boolean matchesConditions(List<Condition> conditions) {
		return new ConditionChecker(context).checkAll(conditions);
	}

	@Nullable
	private String extractOriginalUrl(@NonNull String url) {
		try {
			Uri inputUri = Uri.parse(url);
			String originalUrl = inputUri.getQueryParameter("original-url");
			if (originalUrl != null) {
				return originalUrl;
			}
		} catch (UnsupportedOperationException ex) {
			log.e("Failed to extract original URL!", ex);
		}
		return null;
	}

	private String unwrapRedirect(String url) {
		if (clickerSettings.isEnabled()) {
			Pattern pattern = Pattern.compile(clickerSettings.getLinksUrl());
			Matcher matcher = pattern.matcher(url);
			if (matcher.matches()) {
				Uri uri = Uri.parse(url);
				url = uri.getQueryParameter("url");
				if (TextUtils.isEmpty(Uri.parse(url).getScheme())) {
					url = new Uri.Builder().scheme("http").authority(url).toString();
				}
			}
		}
		return url;
	}

	private String applyLinkReplacement(String url) {
		// The first rule whose URL prefix matches and that yields a result wins. A matching rule
		// with unmet conditions and no original-url falls through to later rules.
		for (Configuration.LinksReplacementRule rule : rules) {
			if (url.startsWith(rule.getUrl())) {
				if (matchesConditions(rule.getConditions())) {
					// conditions met: drop the original-url parameter
					return stripOriginalUrl(url);
				} else {
					// conditions not met: fall back to the original url if present
					final String originalUrl = extractOriginalUrl(url);
					if (originalUrl != null) {
						return originalUrl;
					}
				}
			}
		}
		return url;
	}

	/**
	 * A "click" event is logged only when the URL contains the fee-payment link plus both sig= and
	 * id=. Any other URL makes the evaluator abort, and nothing is logged.
	 */
	private void trackFeesLink(@NonNull String url) {
		final String feesLink = getFeesLink();
		DataSigEvaluator evaluator = new DataSigEvaluator(feesLink);
		String event = evaluator.evaluate(url);
		if (!evaluator.abort()) {
			MailAppDependencies.analytics(getContext())
					.logFeesUrl(event);
		}
	}

	private void trackGeoOpened(@NonNull String url) {
		if (!url.startsWith("geo:")) {
			return;
		}
		// The type is everything after "type=", including any parameters that follow. For example,
		// geo:0,0?type=home gives "home".
		int typeParameterOffset = url.indexOf("type=");

		//Type parameter not found
		if(typeParameterOffset <= 0) {
			return;
		}

		//Parsing type from url
		typeParameterOffset += 5;
		String geoType = url.substring(typeParameterOffset);

		MailAppDependencies.analytics(getContext())
				.logGeoUrlOpened(geoType);
	}

	@Keep
    public Context getContext() {
		return context;
	}

	@NonNull
	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("IPC");
	}

	@Override
	@Nullable
	protected NavigatorPendingAction onExecute(ExecutorSelector executorSelector) {
		final Params params = getParams();

		// Replacement runs before unwrapping, so rules match the URL as the caller gave it, not
		// the redirect target.
		String url = unwrapRedirect(applyLinkReplacement(params.getUrl()));

		trackFeesLink(url);
		trackGeoOpened(url);

		NavigatorPendingAction result = null;
		for (Segue segue : params.getSegues()) {
			// The first segue returning a non-null action ends the search. If none matches, the
			// result is null.
			result = segue.findPendingAction(url, params.getExtras());
			if (result != null) {
				if (clickerSettings.isEnabled()) {
					// Reports whether rewriting changed the URL from the input, and whether a
					// TrustedUrlSegue matched.
					MailAppDependencies.analytics(getContext()).logClickerEvent(!TextUtils.equals(url, getParams().getUrl()), segue instanceof TrustedUrlSegue);
				}
				break;
			}
		}
		return result;
	}

	/**
	 * Single use: a miss sets aborted, and nothing resets it.
	 */
	static class DataSigEvaluator implements LogEvaluator<String> {
		private boolean aborted;
		private final String feesLink;

		DataSigEvaluator(String feesLink) {
			this.feesLink = feesLink;
		}

		@Override
		public String evaluate(String url) {
			if (url.contains(feesLink) && url.contains("sig=") && url.contains("id=")) {
				return "click";
			}
			aborted = true;
			return null;
		}

		@Override
		public boolean abort() {
			return aborted;
		}
	}

	public static class Params {
		private final String url;
		private final List<Segue> segues;
		private final Map<String, String> extras;

		public Params(String url, List<Segue> segues, Map<String, String> extras) {
			this.url = url;
			this.segues = segues;
			this.extras = extras;
		}

		public Map<String, String> getExtras() {
			return extras;
		}

		public List<Segue> getSegues() {
			return segues;
		}

		public String getUrl() {
			return url;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}
			Params params = (Params) o;
			return Objects.equals(url, params.url) &&
					Objects.equals(segues, params.segues) &&
					Objects.equals(extras, params.extras);
		}

		@Override
		public int hashCode() {
			// Extras are left out of the hash. This stays consistent with equals, because equal
			// objects share url and segues.
			return Objects.hash(url, segues);
		}
	}
}
