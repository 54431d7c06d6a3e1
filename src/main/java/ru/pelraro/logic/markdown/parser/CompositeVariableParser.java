/*
 * Answers a condition variable's path by asking a fixed list of parsers in turn and returning the
 * first variable that is not null, or null when none of them knows the path. The list is built
 * once in the constructor, and only the parental-mode parser also gets the account manager.
 * Because the first hit wins, the order of the list decides the answer if two parsers ever claim
 * the same path.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * The app-wide variable parser that ConditionChecker looks up: every parser of this package, each
 * for its own path; the first that gives a variable for a path answers, and a path none of them
 * knows gives null.
 */
public class CompositeVariableParser implements VariableParser {
	/**
	 * A fixed-size list from Arrays.asList, and parse tries the parsers in this order.
	 */
	private final List<VariableParser> parsers;

	public CompositeVariableParser(Context context, AccountManagerWrapper accountManager) {
		parsers = Arrays.asList(
				new AppWidgetAdded(context),
				new BadKarmaSenderEmailParser(context),
				new BonusOfflineEnabledParser(context),
				new BonusOfflineUsedParser(context),
				new BuildFlavorParser(context),
				new ContactExportIsEnabledParser(context),
				new CurrentDomainParser(context),
				new CurrentFolderIdParser(context),
				new CurrentThemeParser(context),
				new DarkThemeEnabledParser(context),
				new DaysRegisteredParser(context),
				new DisableParentalModeParser(context, accountManager),
				new HasCustomUserFolderParser(context),
				new MailQuotasParser(context),
				new MetaThreadsEnabledParser(context),
				new OnPremiseUpdateParser(context),
				new OperatorCodeParser(context),
				new PackageInstalledParser(context),
				new PaymentCenterEnabledParser(context),
				new PaymentCenterUsedParser(context),
				new PermissionsParser(context),
				new PinAppWidgetSupportedParser(context),
				new PortalEnabledParser(context),
				new SSLCertificatesInstalledParser(context),
				new StoragePercentFreeSpaceParser(context),
				new SubscriptionsParser(context),
				new ThemeFeatureEnabledParser(context),
				new ToMyselfMetaThreadEnabledParser(context),
				new ToMyselfMetaThreadSupportedParser(context),
				new UnreadMessageParser(context),
				new UploadSystemContactsParser(context));
	}

	@Nullable
	@Override
	public Variable parse(String path) {
		// A parser that does not know the path returns null, so the loop moves on. An exception
		// thrown by any parser leaves parse at once and stops the search.
		for (VariableParser parser : parsers) {
			Variable variable = parser.parse(path);
			if (variable != null) {
				return variable;
			}
		}
		return null;
	}
}
