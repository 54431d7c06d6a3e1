/*
 * Defines the commands a plate runs when the user acts on it; each perform receives the hosting
 * activity and the plate. Commands add a mail or Google account through the application's account
 * manager wrapper, open the store, feedback or beta pages, enable threads, request a permission,
 * or do nothing. CustomPlateAction takes a button from the plate's custom info and runs its
 * payload: an intent, a coded action, or a link resolved by the Navigator. When the plate carries
 * statistics, an ads tracker open event is sent first, and the button runs from the tracker's
 * completion listener. CombineAction runs several commands in sequence.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.server.RbHostProvider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.SimpleCallback;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.PlayMarketIntentCreator;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor;
import ru.pelraro.logic.navigation.executor.AppContextExecutor;
import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.logic.plates.CustomPlateButtonAction;
import ru.pelraro.logic.plates.CustomPlateInfo;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.HostProviderConfiguration;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.UriUtils;
import ru.pelraro.utils.safeutils.PackageManagerUtil;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

@LogConfig(logTag = "PlatePendingAction", logLevel = Level.D)
public abstract class PlatePendingAction {

    public static final Log log = Log.getLog(PlatePendingAction.class);

    /**
     * Both arguments are annotated not-null. Every subclass here acts on the activity it receives,
     * not on a stored context.
     */
    public abstract void perform(@NotNull FragmentActivity context, @NotNull Plate plate);

    public static class AddMailBox extends PayloadActionBase {

        /**
         * Presets for the add-account flow depend on how many free mail accounts there are. With
         * one, its login is prefilled together with its account type and service. With none, the
         * service chooser is skipped and the default type and the OTHER service are used. With two
         * or more, null is returned and no presets are passed. For example, a set holding only a@x
         * yields add_account_login a@x.
         */
        private Bundle buildAccountBundle(Context context) {
            Set<String> freeEmailAccounts = PlateShowRuleProvider.getFreeEmailAccounts(context);
            log.d("freeEmailAccounts : " + Arrays.toString(freeEmailAccounts.toArray()));
            // This copy is the set that drives all three branches below.
            Set<String> filtered = new HashSet<String>(freeEmailAccounts);

            log.d("filtered : " + Arrays.toString(filtered.toArray()));
            boolean mainCriteria = filtered.size() == 1;
            Bundle options;
            log.d("main criteria is ok : " + mainCriteria);
            if (mainCriteria) {
                options = new Bundle();
                String login = filtered.iterator().next();
                options.putString("add_account_login", login);
                options.putBoolean("is_login_existing_account", false);
                // The account type is derived from the login and the configured new-account
                // pattern.
                options.putString("mailru_accountType", Authenticator.getAccountType(login, null, ConfigurationRepository.from(context).getConfiguration().getNewAccountPattern()).toString());
                options.putString("EMAIL_SERVICE_TYPE", EmailServiceResources.MailServiceResources.fromAccount(login).getService());
                log.d("Bundle : " + options);
            } else if (filtered.size() == 0) {
                options = new Bundle();
                options.putBoolean("skip_service_chooser", true);
                options.putString("mailru_accountType", Authenticator.Type.DEFAULT.toString());
                options.putString("EMAIL_SERVICE_TYPE", EmailServiceResources.MailServiceResources.OTHER.getService());
                log.d("Bundle : " + options);
            } else {
                options = null;
                log.d("Bundle : " + options);

            }
            return options;
        }

        private void addMailBoxAccount(FragmentActivity context) {
            // The options may be null when several free accounts exist.
            Bundle options = buildAccountBundle(context);
            ((MailApplication) context.getApplicationContext()).getAccountManagerWrapper()
                    .addAccount("com.my.mail", "ru.pelraro", null, options, context, null, null);
        }

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate plate) {
            super.perform(context, plate);
            addMailBoxAccount(context);
        }
    }

    public static class AddGoogle extends PayloadActionBase {

        private void addGoogleAccount(FragmentActivity context) {
            Bundle options = new Bundle();
            Set<String> gmailAccounts = PlateShowRuleProvider.getFreeGoogleAccounts(context);
            // Only a single free Google account is prefilled. Otherwise the bundle still carries
            // the OAUTH type and the GOOGLE service, unlike AddMailBox, which passes null.
            if (gmailAccounts.size() == 1) {
                options.putString("add_account_login", gmailAccounts.iterator().next());
                options.putBoolean("is_login_existing_account", false);
            }
            options.putString("mailru_accountType", Authenticator.Type.OAUTH.toString());
            options.putString("EMAIL_SERVICE_TYPE", EmailServiceResources.MailServiceResources.GOOGLE.getService());
            ((MailApplication) context.getApplicationContext()).getAccountManagerWrapper()
                    .addAccount("com.my.mail", "ru.pelraro", null, options, context, null, null);
        }

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate plate) {
            super.perform(context, plate);
            addGoogleAccount(context);
        }
    }

    public static class OpenMarket extends PayloadActionBase {

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate plate) {
            super.perform(context, plate);
            // Marks the market as opened before the store intent is started.
            BaseSettingsActivity.markMarketOpened(context);
            String packageName = context.getString(R.string.package_name);
            context.startActivity(new PlayMarketIntentCreator(context).createIntent(packageName));
        }
    }

    public static class OpenFeedback extends PayloadActionBase {

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate plate) {
            super.perform(context, plate);
            // The feedback screen is reached through the Navigator's intent for the feedback
            // action, with the default category added.
            Navigator navigator = Locator.from(context).locate(Navigator.class);
            Intent intent = navigator.createIntentForAction(R.string.action_feedback)
                    .addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent);
        }
    }

    public static class CombineAction extends PayloadActionBase {

        private final List<PlatePendingAction> actions;

        public CombineAction(PlatePendingAction... commands) {
            // Keeps the commands in the order given, as a fixed-size list backed by the varargs
            // array.
            this.actions = Arrays.asList(commands);
        }

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate plate) {
            // Runs each command in list order and does not call super.
            for (PlatePendingAction action : actions) {
                action.perform(context, plate);
            }
        }
    }

    public static class EnableThreads extends PayloadActionBase {

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate plate) {
            super.perform(context, plate);
            // Thread settings are changed through the application context.
            ThreadPreferenceActivity.enableThreads(context.getApplicationContext());
        }
    }

    public static class RequestPermissions extends PlatePendingAction {

        private final Permission permission;

        public RequestPermissions(Permission permission) {
            this.permission = permission;
        }

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate plate) {
            // Requests the permission with request code 0 through a new delegate on the activity.
            MailsFragment.ActivityPermissionDelegate permissionDelegate = new MailsFragment.ActivityPermissionDelegate(context);
            permissionDelegate.requestPermission(permission, 0);
        }
    }

    public static class TryBeta extends PayloadActionBase {

        private void openBetaPage(FragmentActivity context) {
            // The beta testing page is built from the running package name and opened in a custom
            // tab.
            String betaUrl = "https://play.google.com/apps/testing/" + context.getPackageName();
            new CustomTab(betaUrl).open(context);
        }

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate plate) {
            super.perform(context, plate);
            openBetaPage(context);
        }
    }

    public static class DefaultClose extends PlatePendingAction {

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate plate) {
            // nothing
        }
    }

    /**
     * Runs DefaultClose, which does nothing, and then sends a close event to the ads tracker for
     * the plate's statistics.
     */
    public static class CustomPlateClose extends DefaultClose {

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate plate) {
            super.perform(context, plate);
            CommonDataManager.getInstance(context).getAdsManager()
                    .createTrackerForStatistics(plate.getStatistics())
                    .close();
        }
    }

    public static class CustomPlateAction extends PlatePendingAction {

        /**
         * Decides which button of the plate's custom info this action runs.
         */
        private ActionResolver resolver;

        public CustomPlateAction(ActionResolver resolver) {
            this.resolver = resolver;
        }

        public static CustomPlateAction primaryAction() {
            return new CustomPlateAction(new ButtonActionResolver(ButtonActionResolver.ButtonType.PRIMARY));
        }

        public static CustomPlateAction secondaryAction() {
            return new CustomPlateAction(new ButtonActionResolver(ButtonActionResolver.ButtonType.SECONDARY));
        }

        public static CustomPlateAction closeAction() {
            return new CustomPlateAction(new ButtonActionResolver(ButtonActionResolver.ButtonType.CLOSE));
        }

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate plate) {
            // Null when the plate has no custom info or lacks the chosen button, and then nothing
            // happens.
            CustomPlateInfo.Button button = resolver.resolve(plate);
            if (button == null) {
                return;
            }

            CustomPlateButtonActionExecutor buttonExecutor = new CustomPlateButtonActionExecutor(context, plate, button);
            // With statistics, the button runs later from the tracker's completion listener, so it
            // gets an executor bound to the application context. Without statistics, it runs at
            // once through an executor bound to the activity.
            if (!plate.getStatistics().isEmpty()) {
                buttonExecutor.setContextExecutor(new AppContextExecutor(context.getApplicationContext()));
                CommonDataManager.getInstance(context).getAdsManager()
                        .createTrackerForStatistics(plate.getStatistics())
                        .withCompleteListener(new CmdCompleteListener(context.getApplicationContext(), buttonExecutor))
                        .open();
            } else {
                buttonExecutor.setContextExecutor(new ActivityContextExecutor(context));
                buttonExecutor.execute();
            }
        }

        static class ButtonActionResolver implements ActionResolver {

            private final ButtonType buttonType;

            public ButtonActionResolver(ButtonType buttonType) {
                this.buttonType = buttonType;
            }

            @Override
            public CustomPlateInfo.Button resolve(Plate plate) {
                CustomPlateInfo customInfo = plate.getCustomInfo();
                if (customInfo != null) {
                    switch (buttonType) {
                        case PRIMARY:
                            return customInfo.getPrimaryButton();
                        case SECONDARY:
                            return customInfo.getSecondaryButton();
                        case CLOSE:
                            return customInfo.getCloseButton();
                        default:
                            break;
                    }
                }
                return null;
            }

            enum ButtonType {
                PRIMARY, SECONDARY, CLOSE
            }
        }

        /**
         * Builds and runs one button's payload. execute tries an intent first, then a coded
         * action, then a link, and does nothing unless setContextExecutor was called.
         */
        private static class CustomPlateButtonActionExecutor {

            @Nullable
            private ContextExecutor contextExecutor;
            @NonNull
            private final FragmentActivity activity;
            @NonNull
            private final Plate plate;
            @NonNull
            private final CustomPlateInfo.Button button;
            @NonNull
            private final Context context;
            /**
             * Taken from the link's flag once, at construction. It is false when the payload or
             * link is missing, and it also governs the intent URI in buildIntent.
             */
            private final boolean appendGet;

            CustomPlateButtonActionExecutor(@NonNull FragmentActivity activity,
                                            @NonNull Plate plate,
                                            @NonNull CustomPlateInfo.Button button) {
                this.activity = activity;
                this.plate = plate;
                this.button = button;
                appendGet = (button.getPayload() != null && button.getPayload().getLink() != null) &&
                        button.getPayload().getLink().getAppendGet();
                this.context = activity.getApplicationContext();
            }

            @Nullable
            private Intent buildIntent() {
                // Returns null when there is no payload or no intent info. Empty URI, category,
                // type and component fields are skipped.
                if (button.getPayload() != null) {
                    CustomPlateInfo.ButtonPayload.IntentInfo intentInfo = button.getPayload().getIntentInfo();
                    if (intentInfo != null) {
                        Intent intent = new Intent(intentInfo.getAction());
                        if (!TextUtils.isEmpty(intentInfo.getUri())) {
                            Uri uri = Uri.parse(intentInfo.getUri());
                            intent.setData(appendGet ? appendTrackingParams(uri, context) : uri);
                        }
                        if (!TextUtils.isEmpty(intentInfo.getCategory())) {
                            intent.addCategory(intentInfo.getCategory());
                        }
                        if (!TextUtils.isEmpty(intentInfo.getType())) {
                            intent.setType(intentInfo.getType());
                        }
                        if (!TextUtils.isEmpty(intentInfo.getComponentClassName())) {
                            // An empty component package falls back to "com.my.mail".
                            String packageName = TextUtils.isEmpty(intentInfo.getComponentPackage()) ?
                                    "com.my.mail" :
                                    intentInfo.getComponentPackage();
                            intent.setComponent(new ComponentName(packageName, intentInfo.getComponentClassName()));
                        }
                        // Every extra is added as a String value.
                        if (intentInfo.getExtras().size() > 0) {
                            for (Map.Entry<String, String> entry : intentInfo.getExtras().entrySet()) {
                                intent.putExtra(entry.getKey(), entry.getValue());
                            }
                        }
                        return intent;
                    }
                }
                return null;
            }

            @Nullable
            private CustomPlateButtonAction getButtonAction() {
                if (button.getPayload() != null) {
                    return button.getPayload().getAction();
                }
                return null;
            }

            @NonNull
            private String buildLinkUrl(@NonNull CustomPlateInfo.ButtonPayload.Link link) {
                Uri parsedUri = Uri.parse(link.getUrl());
                return (appendGet ? appendTrackingParams(parsedUri, context) : parsedUri).toString();
            }

            private Uri appendTrackingParams(Uri uri, Context context) {
                // Fills an empty builder with the platform-specific parameters for "track_adv".
                // UriUtils then appends the builder's query to the given URI.
                RbHostProvider rbHostProvider = new RbHostProvider(context, "track_adv",
                        new HostProviderConfiguration(false, false, true));

                Uri.Builder builder = new Uri.Builder();
                rbHostProvider.getPlatformSpecificParams(builder);
                return UriUtils.appendQueryParams(uri, builder.build());
            }

            void setContextExecutor(@Nullable ContextExecutor contextExecutor) {
                this.contextExecutor = contextExecutor;
            }

            private boolean canResolve(final Intent intent) {
                // True when at least one activity handles the intent. A failed query falls back to
                // an empty list and so gives false.
                return !PackageManagerUtil.from(context)
                        .queryIntentActivities(intent, 0)
                        .withDefault(Collections.<ResolveInfo>emptyList())
                        .getResult()
                        .isEmpty();
            }

            private void launchIntent(Intent intent) {
                // Launches only when an executor is set and the intent resolves. Otherwise the
                // failure is reported through Assertions along with the intent's text.
                if (contextExecutor != null && canResolve(intent)) {
                    contextExecutor.launch(intent);
                } else {
                    Assertions.createFor(context, "plate_intent").fail("Wrong plate intent", Descriptions.text(intent.toString()));
                }
            }

            void execute() {
                Intent intent = buildIntent();
                // An intent from buildIntent takes priority over the coded action, and the action
                // takes priority over the link.
                if (contextExecutor != null) {
                    if (intent != null) {
                        launchIntent(intent);
                    } else if (getButtonAction() != null) {
                        getButtonAction().execute(plate, activity);
                    } else if (button.getPayload() != null && button.getPayload().getLink() != null) {
                        // The link is resolved asynchronously and observed on the main thread,
                        // where PendingActionObserver hands the result to the same executor.
                        Locator.from(context).locate(Navigator.class)
                                .resolveUrl(buildLinkUrl(button.getPayload().getLink()))
                                .observe(Schedulers.mainThread(), new PendingActionObserver(contextExecutor));
                    }
                }
            }
        }

        /**
         * Wraps the button executor in the tracker's completion callback, so the button runs after
         * the open event and not when the user taps.
         */
        private static class CmdCompleteListener extends SimpleCallback<DataManager.OnCompleteListener> {

            private final Context context;
            private final CustomPlateAction.CustomPlateButtonActionExecutor executor;

            public CmdCompleteListener(Context context, CustomPlateAction.CustomPlateButtonActionExecutor executor) {
                this.context = context;
                this.executor = executor;
            }

            @Override
            protected DataManager.OnCompleteListener createListener() {
                return new DataManager.OnCompleteListener() {
                    @Override
                    public void onCompleted() {
                        // The button action runs once the open event completes.
                        executor.execute();
                    }
                };
            }
        }

        /**
         * Chooses a button from a plate, or returns null when there is none.
         */
        public interface ActionResolver {
            CustomPlateInfo.Button resolve(Plate plate);
        }
    }

    /**
     * Its perform does nothing. Subclasses call super first and then do their own work.
     */
    abstract static class PayloadActionBase extends PlatePendingAction {
        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate plate) {

        }
    }

    /**
     * Does nothing when performed.
     */
    public static class Stub extends PlatePendingAction {

        @Override
        public void perform(@NotNull FragmentActivity context, @NotNull Plate plate) {
            // stub impl
        }
    }

}
