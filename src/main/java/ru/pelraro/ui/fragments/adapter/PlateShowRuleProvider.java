/*
 * Builds the list of show rules that decide whether a given plate may appear. getShowRules always
 * returns three rules: an OR of connection-quality rules for GOOD and EXCELLENT, a condition that
 * "/folders/current_folder" equals "0", and a third rule from the subclass's createShowRule. The
 * nested subclasses supply that third rule from one of these sources: a settings flag, the build
 * variant, a custom plate's markdown, transport and executed state, a permission flag, or the
 * presence of device accounts not yet added as mailboxes. The static account helpers read accounts
 * from AccountManager, keep those that pass FreeAccountPredicate, and return their names as a set.
 */
package ru.pelraro.ui.fragments.adapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.Transformer;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseLoginScreenFragment;
import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.markdown.parser.PermissionsParser;
import ru.pelraro.logic.plates.CompositeShowRuleAnd;
import ru.pelraro.logic.plates.CompositeShowRuleOr;
import ru.pelraro.logic.plates.ConditionRule;
import ru.pelraro.logic.plates.ConnectionQualityRule;
import ru.pelraro.logic.plates.PlateExecutedRule;
import ru.pelraro.logic.plates.PredefinedResultRule;
import ru.pelraro.logic.plates.ShowRule;
import ru.pelraro.logic.plates.TextMarkdownRule;
import ru.pelraro.logic.plates.TransportRule;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "PlateShowRuleProvider")
public abstract class PlateShowRuleProvider {

    private static final Log LOG = Log.getLog(PlateShowRuleProvider.class);

    /**
     * Accepts an account only if three checks pass: its name passes the login screen's email
     * validation, no mailbox with that name has been added yet, and isAccountAllowed accepts it.
     * The context is kept for the "already added" lookup.
     */
    private static class FreeAccountPredicate implements Predicate<Account> {

        private final Context context;

        public FreeAccountPredicate(Context context) {
            this.context = context;
        }

        @Override
        public boolean evaluate(Account account) {
            String accName = account.name;
            boolean validEmail = BaseLoginScreenFragment.isValidEmail(accName);
            boolean hasAccount = hasMailboxAccount(context, accName);

            LOG.d("acc = " + account + " accName = " + accName);
            LOG.d("acc = " + account + " validEmail = " + validEmail);
            LOG.d("acc = " + account + " hasAccount = " + hasAccount);
            // For example, an account whose name is a valid email but is already added as a
            // mailbox yields false, so it is not counted as free.
            return validEmail && !hasAccount && isAccountAllowed(accName);
        }
    }

    /**
     * Turns each kept account into its name, so the filtered list can become a set of strings.
     */
    private static class AccountToStringTransformer implements Transformer<Account, String> {

        @Override
        public String transform(Account account) {
            return account.name;
        }
    }

    /**
     * Creates a new array and calls createShowRule on every call, so each caller gets new rule
     * instances. The list returned by Arrays.asList has a fixed size, so add or remove throws
     * UnsupportedOperationException.
     */
    public final Collection<ShowRule> getShowRules(Plate plate) {
        ShowRule rules[] = new ShowRule[]{
                new CompositeShowRuleOr(
                        new ConnectionQualityRule(ConnectionQuality.GOOD),
                        new ConnectionQualityRule(ConnectionQuality.EXCELLENT)
                ),
                new ConditionRule(Collections.singletonList(
                        new Condition("/folders/current_folder", Condition.Clause.EQUAL, "0"))),
                createShowRule(plate)
        };
        return Arrays.asList(rules);
    }

    /**
     * Supplies the plate-specific third rule in getShowRules. Some subclasses ignore the plate
     * argument.
     */
    protected abstract ShowRule createShowRule(Plate plate);

    /**
     * Copies the array into an ArrayList because CollectionUtils.filter removes rejected elements
     * in place, which the fixed-size Arrays.asList view cannot do. The HashSet merges accounts
     * that share a name, so two accounts with the same name but different types give one entry. An
     * empty array gives an empty set.
     */
    @NonNull
    private static Set<String> toFreeAccountNames(Context context, Account[] accounts) {
        List<Account> list = new ArrayList<>(Arrays.asList(accounts));
        CollectionUtils.filter(list, new FreeAccountPredicate(context));
        Collection<String> collection = CollectionUtils.<Account, String>collect(list, new AccountToStringTransformer());
        return new HashSet<>(collection);
    }

    /**
     * Looks at accounts of every type that AccountManager exposes to the application context. This
     * makes it wider than getFreeGoogleAccounts.
     */
    public static Set<String> getFreeEmailAccounts(Context context) {
        Account[] accounts = AccountManager.get(context.getApplicationContext()).getAccounts();
        LOG.d("unmodifiableAccounts = " + Arrays.toString(accounts));
        Set<String> freeEmailAccounts = toFreeAccountNames(context, accounts);
        LOG.d("getFreeEmailAccounts = " + freeEmailAccounts);
        return freeEmailAccounts;
    }

    /**
     * Considers only accounts of type "com.google", fetched through Authenticator's account
     * manager.
     */
    public static Set<String> getFreeGoogleAccounts(Context context) {
        Account[] googleAccounts = getGoogleAccounts(context);
        Set<String> accounts = toFreeAccountNames(context, googleAccounts);
        LOG.d("getFreeGoogleAccounts = " + accounts);
        return accounts;
    }

    private static Account[] getGoogleAccounts(Context context) {
        return Authenticator.getAccountManager(context.getApplicationContext()).getAccountsByType("com.google");
    }

    private static boolean hasMailboxAccount(Context context, String accountName) {
        return BaseLoginScreenFragment.isAccountAdded(context, accountName);
    }

    /**
     * Accepts every name, so in practice only the email check and the "already added" check can
     * reject an account.
     */
    private static boolean isAccountAllowed(String accountName) {
        return true;
    }

    /**
     * A build counts as standard when it is none of beta, alpha or internal.
     */
    protected boolean isStandardBuild() {
        return !BuildVariantHelper.isBeta() && !BuildVariantHelper.isAlpha() && !BuildVariantHelper.isInternal();
    }

    /**
     * Shows the plate while threads are disabled in settings.
     */
    public static class Threads extends PlateShowRuleProvider {

        @Override
        public ShowRule createShowRule(Plate plate) {
            return new ShowRule() {
                @Override
                public boolean shouldShow(Context context) {
                    return !BaseSettingsActivity.isThreadsEnabled(context);
                }

                @Override
                public void onEvent(EventsAcceptor.Event event) {
                }
            };
        }
    }

    /**
     * Shows the plate while at least one Google account is free. Each shouldShow call queries
     * AccountManager again and filters the accounts.
     */
    public static class AddGoogle extends PlateShowRuleProvider {

        @Override
        public ShowRule createShowRule(Plate plate) {
            return new ShowRule() {
                @Override
                public boolean shouldShow(Context context) {
                    return !getFreeGoogleAccounts(context.getApplicationContext()).isEmpty();
                }

                @Override
                public void onEvent(EventsAcceptor.Event event) {
                }
            };
        }
    }

    /**
     * Like AddGoogle, but counts free accounts of any type.
     */
    public static class AddMailbox extends PlateShowRuleProvider {

        @Override
        public ShowRule createShowRule(Plate plate) {
            return new ShowRule() {
                @Override
                public boolean shouldShow(Context context) {
                    return !getFreeEmailAccounts(context).isEmpty();
                }

                @Override
                public void onEvent(EventsAcceptor.Event event) {
                }
            };
        }
    }

    /**
     * Shows the plate until the settings record that the app has been rated.
     */
    public static class RateApp extends PlateShowRuleProvider {

        @Override
        public ShowRule createShowRule(Plate plate) {
            return new ShowRule() {
                @Override
                public boolean shouldShow(Context context) {
                    return !BaseSettingsActivity.isAppRated(context);
                }

                @Override
                public void onEvent(EventsAcceptor.Event event) {
                }
            };
        }
    }

    /**
     * The result is fixed when createShowRule runs, so the beta offer passes this rule only on
     * standard builds.
     */
    public static class TryBeta extends PlateShowRuleProvider {

        @Override
        protected ShowRule createShowRule(Plate plate) {
            return new PredefinedResultRule(isStandardBuild());
        }
    }

    /**
     * The third rule always passes, so only the connection and folder rules can hide the plate.
     */
    public static class Default extends PlateShowRuleProvider {

        @Override
        protected ShowRule createShowRule(Plate plate) {
            return new ShowRule() {
                @Override
                public boolean shouldShow(Context context) {
                    return true;
                }

                @Override
                public void onEvent(EventsAcceptor.Event event) {

                }
            };
        }
    }

    /**
     * Combines three rules in an AND: two built from the plate's custom info (markdown and
     * transport), and one for the executed state of the plate's id.
     */
    public static class Custom extends PlateShowRuleProvider {

        @Override
        protected ShowRule createShowRule(Plate plate) {
            return new CompositeShowRuleAnd(
                    new TextMarkdownRule(plate.getCustomInfo()),
                    new TransportRule(plate.getCustomInfo()),
                    new PlateExecutedRule(plate.getId())
            );
        }
    }

    /**
     * Shows the plate while the value at the permission's parsed path equals the string "false".
     */
    public static class Permission extends PlateShowRuleProvider {

        private ru.pelraro.logic.content.Permission permission;

        public Permission(ru.pelraro.logic.content.Permission permission) {
            this.permission = permission;
        }

        @Override
        public ShowRule createShowRule(Plate plate) {
            return new ConditionRule(Collections.singletonList(new Condition(
                    PermissionsParser.pathFor(permission), Condition.Clause.EQUAL, "false")));
        }
    }
}
