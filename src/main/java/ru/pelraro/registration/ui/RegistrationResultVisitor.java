/*
 * Turns either kind of successful authorization result into one onAccountRegistered call on the
 * receiver, wrapping the result in a RegistrationResultImpl.
 */
package ru.pelraro.registration.ui;

import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.auth.request.AuthorizeResult;

public class RegistrationResultVisitor implements AuthorizeResult.AuthorizeResultVisitor<Void> {
    private final SignupConfirmDelegate.ConfirmResultReceiver mReceiver;

    public RegistrationResultVisitor(SignupConfirmDelegate.ConfirmResultReceiver receiver) {
        mReceiver = receiver;
    }

    @Override
    public Void visit(AuthorizeRequestCommand.MpopCookieResult res) {
        mReceiver.onAccountRegistered(new RegistrationResultImpl(res));
        // The result type is Void, so null is the only possible return; the work is the receiver
        // callback.
        return null;
    }

    @Override
    public Void visit(AuthorizeRequestCommand.OAuthTokensResult res) {
        mReceiver.onAccountRegistered(new RegistrationResultImpl(res));
        return null;
    }
}
