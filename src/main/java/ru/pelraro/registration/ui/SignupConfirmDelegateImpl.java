/*
 * Starts registration-confirmation commands on the executor from ExecutorSelectors and observes
 * each command's status on the main thread. Each of the four entry points chooses a different
 * command: a plain registration, a token sign-up, a phone-token sign-up, or a verification group
 * that takes two tokens. A successful status carries an AuthorizeResult that
 * RegistrationResultVisitor converts into onAccountRegistered; failures become onRegistrationFail
 * with either the error's string list, null, or the SERVERERROR message. The receiver is shared by
 * every call through one weak reference, so callbacks can stop once it is collected.
 */
package ru.pelraro.registration.ui;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

import ru.pelraro.auth.request.AuthorizeResult;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.request.GetMpopTokenByLibverifyTokenCommandGroup;
import ru.pelraro.registration.request.RegConfirmCmd;
import ru.pelraro.registration.request.SecretRegistrationCmd;
import ru.pelraro.registration.request.SignUpWithCookie;

public class SignupConfirmDelegateImpl implements SignupConfirmDelegate {
    /**
     * Held weakly so a running command does not keep the receiver alive; callbacks look it up
     * again each time they fire.
     */
    private WeakReference<ConfirmResultReceiver> mResultReceiver;
    /**
     * The application context is taken so that commands outliving a screen do not hold an activity
     * context.
     */
    private Context mAppContext;

    public SignupConfirmDelegateImpl(ConfirmResultReceiver resultReceiver, Context appContext) {
        mResultReceiver = new WeakReference<>(resultReceiver);
        mAppContext = appContext.getApplicationContext();
    }

    @Override
    public void onStartRegAnketaConfirm(AccountData regAccountData) {
        new SecretRegistrationCmd(regAccountData, mAppContext).execute(ExecutorSelectors.getSelector()).observe(Schedulers.mainThread(), new ObservableFuture.Observer<Object>() {
            @Override
            public void onCancelled() {
                // A null here means the receiver was collected, and the outcome is dropped
                // silently.
                final ConfirmResultReceiver resultReceiver = mResultReceiver.get();
                if (resultReceiver != null) {
                    // Cancellation reports failure with a null list, meaning no specific error
                    // messages.
                    resultReceiver.onRegistrationFail(null);
                }
            }

            @SuppressWarnings({"unchecked", "ThrowableResultOfMethodCallIgnored"})
            @Override
            public void onDone(Object commandStatus) {
                final ConfirmResultReceiver resultReceiver = mResultReceiver.get();
                if (resultReceiver != null) {
                    // Only OK and ERROR statuses reach the receiver; a status of any other type
                    // produces no callback on this path.
                    if (commandStatus instanceof CommandStatus.OK) {
                        ((CommandStatus.OK<AuthorizeResult>) commandStatus).getData().accept(new RegistrationResultVisitor(resultReceiver));
                    } else if (commandStatus instanceof CommandStatus.ERROR) {
                        CommandStatus.ERROR<Object> error = (CommandStatus.ERROR<Object>) commandStatus;
                        // A list is passed through as error messages; any other error data,
                        // including null, becomes a null list.
                        if (error.getData() instanceof List) {
                            resultReceiver.onRegistrationFail((List<String>) error.getData());
                        } else {
                            resultReceiver.onRegistrationFail(null);
                        }
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                // Exceptions are reported exactly like cancellation, so the receiver sees a
                // null-list failure.
                onCancelled();
            }
        });
    }

    /**
     * @param regAccountData данные регистрации
     * @param token полученный токен
     */
    @Override
    public void onStartRegTokenConfirm(AccountData regAccountData, String token) {
          // The OK data is cast to AuthorizeResult, so a command returning another data type would
          // throw ClassCastException here.
          new SignUpWithCookie(mAppContext, regAccountData, token).execute(ExecutorSelectors.getSelector()).observe(Schedulers.mainThread(),
                  new SignupConfirmObserver(mResultReceiver) {
                      @Override
                      protected void handleOkResult(ConfirmResultReceiver resultReceiver, CommandStatus.OK commandStatus) {
                          ((AuthorizeResult) commandStatus.getData()).accept(new RegistrationResultVisitor(resultReceiver));
                      }
                  });
    }

    @Override
    public void onStartRegPhoneTokenConfirm(AccountData regAccountData) {
        // Instead of a token string, SignUpWithCookie receives a RegConfirmCmd built from the
        // account data's phone token.
        new SignUpWithCookie(mAppContext, new RegConfirmCmd(mAppContext, regAccountData, regAccountData.getPhoneToken()))
                .execute(ExecutorSelectors.getSelector()).observe(Schedulers.mainThread(),
                new SignupConfirmObserver(mResultReceiver) {
                    @Override
                    protected void handleOkResult(ConfirmResultReceiver resultReceiver, CommandStatus.OK commandStatus) {
                        ((AuthorizeResult) commandStatus.getData()).accept(new RegistrationResultVisitor(resultReceiver));
                    }
                });
    }

    /**
     * Метод для верификации номера телефона
     * @param regAccountData данные регистрации
     * @param regToken регистрационный токен
     * @param telephoneToken токен телефона
     */
    @Override
    public void onStartRegVerifyConfirm(AccountData regAccountData, String regToken, String telephoneToken) {
        // Both the registration token and the telephone token go to one command group, whose OK
        // data is visited like the other paths.
        new GetMpopTokenByLibverifyTokenCommandGroup(mAppContext, regAccountData, regToken, telephoneToken).execute(ExecutorSelectors.getSelector()).observe(Schedulers.mainThread(),
                new SignupConfirmObserver(mResultReceiver) {
                    @Override
                    protected void handleOkResult(ConfirmResultReceiver resultReceiver, CommandStatus.OK commandStatus) {
                        ((AuthorizeResult) commandStatus.getData()).accept(new RegistrationResultVisitor(resultReceiver));
                    }
                });
    }

    /**
     * Shared by the three token paths, where subclasses supply only handleOkResult; cancellation
     * and error mapping stay fixed here.
     */
    private static abstract class SignupConfirmObserver extends AuthResponseObserver<ConfirmResultReceiver, Object> {

        SignupConfirmObserver(WeakReference<ConfirmResultReceiver> receiverRef) {
            super(receiverRef);
        }

        @Override
        protected void handleCancelled(ConfirmResultReceiver resultReceiver) {
            resultReceiver.onRegistrationFail(null);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void handleErrorResponse(ConfirmResultReceiver resultReceiver, Object commandStatus) {
            // Tested first, so an error carrying a status code always reports the SERVERERROR
            // message whatever data it holds.
            if (commandStatus instanceof CommandStatus.ERROR_WITH_STATUS_CODE) {
                resultReceiver.onRegistrationFail(ErrorStatus.SERVERERROR.getErrorMsg());
            } else if (commandStatus instanceof CommandStatus.ERROR) {
                Object data = ((CommandStatus.ERROR<Object>) commandStatus).getData();
                if (data instanceof List) {
                    resultReceiver.onRegistrationFail((List<String>) data);
                } else {
                    // Unlike the registration path above, non-list error data yields the
                    // SERVERERROR message rather than null.
                    resultReceiver.onRegistrationFail(ErrorStatus.SERVERERROR.getErrorMsg());
                }
            } else {
                // Any unrecognised status also maps to the SERVERERROR message, so the receiver
                // always gets some failure text.
                resultReceiver.onRegistrationFail(ErrorStatus.SERVERERROR.getErrorMsg());
            }
        }
    }
}
