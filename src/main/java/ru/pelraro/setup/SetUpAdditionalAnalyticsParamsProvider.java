/*
 * Builds the analytics parameter provider with default values and keeps its email, session type
 * and config-derived parameters current. createService stores the application context and
 * subscribes to configuration loading, so nothing beyond the defaults is set until the actual
 * configuration arrives. applyConfiguration then resets the provider, fills it from the current
 * account and configuration, and subscribes to account and user-data changes. Those callbacks
 * rewrite the email and parental-mode parameters.
 */
package ru.pelraro.setup;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.child.ParentalMode;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.analytics.logger.AdditionalAnalyticsParamsProvider;
import ru.pelraro.utils.Locator;

public class SetUpAdditionalAnalyticsParamsProvider extends SetUpService<AdditionalAnalyticsParamsProvider> {
    private final InitConfigurationRepoManager.LoadActualConfigurationListener configurationListener = new InitConfigurationRepoManager.LoadActualConfigurationListener() {
        @Override
        public void onActualConfigurationLoaded() {
            applyConfiguration();
        }
    };
    private final DataManager.AccountsChangeListener accountsChangeListener = new DataManager.AccountsChangeListener() {
        @Override
        public void onAccountActivated(@NonNull MailboxProfile account) {
            // Activation writes the account's login as the email parameter and looks up the
            // parental mode for that same login.
            setEmailParam(account.getLogin());
            setParentalModeParam(getDataManager().getParentalMode(account.getLogin()));
        }

        @Override
        public void onAccountDeactivated(@NonNull MailboxProfile account) {
            // Deactivation resets both parameters to the values used when no one is signed in.
            setEmailParam("unauthorized");
            setParentalModeParam(ParentalMode.OFF);
        }
    };

    /**
     * Its callback reaches refreshParentalMode through the static applyUserDataResult bridge.
     */
    private final DataManager.UserDataListener userDataListener = new AnalyticsParamsUserDataListener(this);

    /**
     * Set in createService; every other method reads it through the Locator or the data manager,
     * so none may run before the service is created.
     */
    private Context context;

    SetUpAdditionalAnalyticsParamsProvider() {
        super(AdditionalAnalyticsParamsProvider.class);
    }

    public static void applyUserDataResult(SetUpAdditionalAnalyticsParamsProvider provider, MailboxProfile account,
            GetUserDataResult result) {
        provider.refreshParentalMode(account, result);
    }

    private DataManager getDataManager() {
        return CommonDataManager.getInstance(context);
    }

    private void refreshParentalMode(MailboxProfile account, @SuppressWarnings("unused") GetUserDataResult result) {
        DataManager dataManager = getDataManager();
        // User data for an account other than the current one is ignored, so it cannot change the
        // session type.
        if (account.getLogin().equals(dataManager.getCurrentToken())) {
            setParentalModeParam(dataManager.getParentalMode(account.getLogin()));
        }
    }

    private void applyConfiguration() {
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        // With no optional token in the configuration, nothing is applied and neither listener is
        // registered.
        if (configuration.getOptionalToken() == null) {
            return;
        }
        AdditionalAnalyticsParamsProvider additionalAnalyticsParamsProvider = Locator.from(context).locate(AdditionalAnalyticsParamsProvider.class);
        additionalAnalyticsParamsProvider.resetDefaults();

        DataManager dataManager = getDataManager();
        String token = dataManager.getCurrentToken();
        // A null current token becomes the literal "unauthorized", which is also written as the
        // email parameter; the check further down compares against that same string.
        token = token == null ? "unauthorized" : token;
        setEmailParam(token);
        if (configuration.getParentalControlConfig().isEnabled()) {
            additionalAnalyticsParamsProvider.enableSessionType();
        }
        if (!token.equals("unauthorized")) {
            setParentalModeParam(dataManager.getParentalMode(token));
        }
        dataManager.addUserDataListener(userDataListener);
        dataManager.addAccountsChangeListener(accountsChangeListener);
        additionalAnalyticsParamsProvider.putParam("behaviorname", configuration.getHost());

        // The parameter records only whether the redirect map has entries, not what they are.
        if (!configuration.getRedirectMap().isEmpty()) {
            additionalAnalyticsParamsProvider.putParam("_segments_state", "exists");
        } else {
            additionalAnalyticsParamsProvider.putParam("_segments_state", "no_segments");
        }
    }

    private void setEmailParam(@NonNull String email) {
        Locator.from(context).locate(AdditionalAnalyticsParamsProvider.class).putParam("_email", email);
    }

    private void setParentalModeParam(ParentalMode mode) {
        Locator.from(context).locate(AdditionalAnalyticsParamsProvider.class).putSessionType(mode);
    }

    @Override
    public AdditionalAnalyticsParamsProvider createService(MailApplication application) {
        this.context = application.getApplicationContext();
        Locator.from(context).locate(InitConfigurationRepoManager.class).addListener(configurationListener);
        return AdditionalAnalyticsParamsProvider.createWithDefaults();
    }
}
