package ru.pelraro.logic.personaldata;

import android.accounts.Account;
import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.error_resolver.AccessErrorExceptionHandler;
import ru.pelraro.error_resolver.AccessNetworkErrorHandler;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * The user's personal data choices per account (receiving newsletters), carried out through the
 * data manager of the application.
 */
public class PersonalDataProcessingManager {

    private final DataManager dataManager;

    private PersonalDataProcessingManager(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public static PersonalDataProcessingManager from(Context context) {
        return new PersonalDataProcessingManager(CommonDataManager.getInstance(context));
    }

    /** Records whether the account agrees to receive newsletters; the callback hears the outcome. */
    public void agreeToReceiveNewsletters(AccessCallBackHolder callBackHolder, String login, boolean isAgreed,
            DataManager.Callback<DataManager.AgreeReceiveNewslettersListener> callback) throws AccessibilityException {
        dataManager.agreeToReceiveNewsletters(callBackHolder, login, isAgreed, callback);
    }

    /**
     * Records whether the account's personal data may be processed (the account's user data
     * "account_key_personal_data_processing"); true once it is stored.
     */
    public boolean syncPersonalDataProcessing(MailboxProfile profile, boolean shouldProcess,
            AccessErrorExceptionHandler errorHandler, AccessNetworkErrorHandler networkErrorHandler) {
        try {
            Authenticator.getAccountManagerWrapper(dataManager.getApplicationContext()).setUserData(
                    new Account(profile.getLogin(), "com.my.mail"), "account_key_personal_data_processing",
                    String.valueOf(shouldProcess));
            return true;
        } catch (RuntimeException e) {
            errorHandler.handleException(e);
            return false;
        }
    }

    /**
     * Records whether the account agrees to receive newsletters, waiting for the outcome; an access
     * error goes to the error handler and counts as a failure.
     */
    public boolean requestNewsLetters(MailboxProfile profile, boolean agree,
            AccessErrorExceptionHandler errorHandler, AccessNetworkErrorHandler networkErrorHandler) {
        AtomicBoolean succeeded = new AtomicBoolean(false);
        try {
            dataManager.agreeToReceiveNewsletters(new AccessCallBackHolder(null, null), profile.getLogin(), agree,
                    callback -> callback.call(new DataManager.AgreeReceiveNewslettersListener() {
                        @Override
                        public void onError() {
                            succeeded.set(false);
                        }

                        @Override
                        public void onSuccess() {
                            succeeded.set(true);
                        }
                    }));
        } catch (AccessibilityException e) {
            errorHandler.handleException(e);
            return false;
        }
        return succeeded.get();
    }
}
