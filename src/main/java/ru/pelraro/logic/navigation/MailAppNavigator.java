/*
 * Turns URLs into pending navigation actions by running a FindSegueCommand over an ordered chain
 * of segues. It also builds intents restricted to this app's package. The default chain is built
 * once, in the constructor. navigate and navigateWithExtras use that chain, while
 * navigateWithSegues uses a list supplied by the caller. Each navigation call returns a future at
 * once, and the matching runs on the command's executor.
 */
package ru.pelraro.logic.navigation;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.pelraro.logic.navigation.segue.BaseHostSegue;
import ru.pelraro.logic.navigation.segue.ClickerSegue;
import ru.pelraro.logic.navigation.segue.DeeplinkSegue;
import ru.pelraro.logic.navigation.segue.MailAppDeepLinkSegue;
import ru.pelraro.logic.navigation.segue.MailToSegue;
import ru.pelraro.logic.navigation.segue.OpenInBrowserSegue;
import ru.pelraro.logic.navigation.segue.OpenInWebViewSegue;
import ru.pelraro.logic.navigation.segue.PortalSegue;
import ru.pelraro.logic.navigation.segue.Segue;
import ru.pelraro.logic.navigation.segue.SpecialSchemeSegue;
import ru.pelraro.logic.navigation.segue.TelephoneSegue;
import ru.pelraro.logic.navigation.segue.TrustedUrlSegue;
import ru.pelraro.logic.navigation.segue.UniversalLinkSegue;
import ru.pelraro.logic.navigation.segue.helper.CallsSegueRules;
import ru.pelraro.logic.navigation.segue.helper.SegueRules;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;

public class MailAppNavigator implements Navigator {

	@NonNull
	private final Context context;
	@NonNull
	private final ExecutorSelector executorSelector;
	@NonNull
	private final List<Segue> segues;
	@NonNull
	private final UniversalLinkManager universalLinkManager;

	@NonNull
	private List<Segue> buildSegues(@NonNull Context context, UniversalLinkManager universalLinkManager) {
		Map<String, SegueRules> rules = buildSegueRules(context);
		List<Segue> segues = new ArrayList<>();
		segues.add(new MailAppDeepLinkSegue(context, rules));
		segues.add(new UniversalLinkSegue(context, universalLinkManager));
		segues.add(new PortalSegue(context));
		segues.add(new TrustedUrlSegue(context));
		segues.add(new MailToSegue(context));
		segues.add(new BaseHostSegue(context));
		segues.add(new TelephoneSegue(context));
		// Each special scheme gets its own segue instance, checked in this order.
		segues.add(new SpecialSchemeSegue(context, "ftp"));
		segues.add(new SpecialSchemeSegue(context, "ftps"));
		segues.add(new SpecialSchemeSegue(context, "sftp"));
		segues.add(new SpecialSchemeSegue(context, "geo"));
		segues.add(new DeeplinkSegue(context));
		segues.add(new OpenInWebViewSegue(context));
		segues.add(new ClickerSegue(context));
		segues.add(new OpenInBrowserSegue(context));
		return Collections.unmodifiableList(segues);
	}

	private Map<String, SegueRules> buildSegueRules(@NonNull Context context) {
		Map<String, SegueRules> rules = new HashMap<>();
		// The single rule is keyed by the lowercased enum name, so CALLS becomes "calls".
		// Locale.ENGLISH keeps that key the same on every device locale.
		rules.put(SegueRules.Name.CALLS.name().toLowerCase(Locale.ENGLISH), new CallsSegueRules(context));
		return rules;
	}

	public MailAppNavigator(@NonNull Context context, @NonNull ExecutorSelector executorSelector, @NonNull UniversalLinkManager universalLinkManager) {
		this.context = context;
		this.executorSelector = executorSelector;
		// The chain is built from the constructor argument, so it does not depend on the field
		// assigned on the next line.
		segues = buildSegues(context, universalLinkManager);
		this.universalLinkManager = universalLinkManager;
	}

	@Override
	public Intent buildIntent(@NonNull String action) {
		Intent intent = new Intent(action);
		// Restricting the package means only this app's components can match the intent.
		intent.setPackage(context.getPackageName());
		return intent;
	}

	@Override
	public ObservableFuture<NavigatorPendingAction> navigate(@NonNull String url) {
		return startFindSegue(url, segues, null);
	}

	@Override
	public ObservableFuture<NavigatorPendingAction> navigateWithExtras(@NonNull String url, @Nullable Map<String, String> extras) {
		return startFindSegue(url, segues, extras);
	}

	@Override
	public ObservableFuture<NavigatorPendingAction> navigateWithSegues(@NonNull String url, List<Segue> segues) {
		// The given list replaces the default chain entirely instead of being merged with it.
		return startFindSegue(url, segues, null);
	}

	@Override
	public Intent buildIntentForResource(@StringRes int resId) {
		// The string resource supplies the intent's action.
		return buildIntent(context.getString(resId));
	}

	public ObservableFuture<NavigatorPendingAction> startFindSegue(@NonNull String uriString, List<Segue> segues, @Nullable Map<String, String> extras) {
		// A new command is created for each call. Extras may be null and are passed through to
		// every segue as given.
		return new FindSegueCommand(context, new FindSegueCommand.Params(uriString, segues, extras)).execute(executorSelector);
	}

}
