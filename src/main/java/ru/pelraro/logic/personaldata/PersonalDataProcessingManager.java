package ru.pelraro.logic.personaldata;

import android.content.Context;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.MailCheckUserEditParams;
import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.error_resolver.AccessErrorExceptionHandler;
import ru.pelraro.error_resolver.AccessNetworkErrorHandler;
import ru.pelraro.logic.cmd.UserEditCmd;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.utils.Locator;

/**
 * The user's personal data choices per account (the processing of its personal data, receiving
 * newsletters), carried out through the data manager of the application and the server.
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
     * Sends whether the account's personal data may be processed (the server's mail check, off
     * when it may not) and, once the server took it, stores it as the profile's "deny personal
     * data processing" flag (UserEditCmd); true when both are done.
     */
    public boolean syncPersonalDataProcessing(MailboxProfile profile, boolean shouldProcess,
            AccessErrorExceptionHandler errorHandler, AccessNetworkErrorHandler networkErrorHandler) {
        Context context = dataManager.getApplicationContext();
        MailboxContext mailboxContext = new BaseMailboxContext(profile);
        UserEditCommand edit = new UserEditCommand(context, new MailCheckUserEditParams(
                MailboxContextUtil.createAccountInfoWithContext(mailboxContext, context),
                MailboxContextUtil.toFolderState(mailboxContext), !shouldProcess));
        try {
            boolean done = NetworkCommand.statusOK(new UserEditCmd(context, mailboxContext, edit)
                    .execute(Locator.locate(context, RequestArbiter.class)).getOrThrow());
            if (done) {
                // The profile the screens hold (the data manager's cache) keeps the choice too.
                profile.setMailCheckDisabled(!shouldProcess);
            }
            return done;
        } catch (InterruptedException | ExecutionException e) {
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
