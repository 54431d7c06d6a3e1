package ru.pelraro.ui;

import android.app.Activity;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AuthDialogInvoker;
import ru.pelraro.logic.content.SetAccountEvent;

/**
 * A SetAccountEvent on an Activity used when switching accounts. After a successful access and
 * after a sign-in click it resets the data manager's folder id to 0, and after a cancel it
 * notifies an optional listener.
 */
public class SwitchAccountEvent extends SetAccountEvent<Activity> {

    /**
     * Fixed so serialized events stay readable as long as the class stays compatible.
     */
    private static final long serialVersionUID = -4559533904620414283L;

    /**
     * Not serialized, so it is null after deserialization, which the null check in
     * onCancelButtonClick covers.
     */
    private transient AccountCanceledListener cancelListener;

    public SwitchAccountEvent(Activity activity, AuthDialogInvoker authDialog, AccountCanceledListener cancelListener, @NonNull MailboxProfile profile) {
        super(activity, authDialog, profile);
        this.cancelListener = cancelListener;
    }

    @Override
    public void access(AccessCallBackHolder callBacks) throws AccessibilityException {
        super.access(callBacks);
        // Runs only when super.access returns normally; an AccessibilityException leaves the
        // folder id unchanged.
        getDataManager().setFolderId(0L);
    }

    @Override
    public void onCancelButtonClick() {
        super.onCancelButtonClick();
        // The listener is optional and fires only after the base cancel handling.
        if (cancelListener != null) {
            cancelListener.onAccountCanceled();
        }
    }

    @Override
    public void onSignInButtonClick() {
        super.onSignInButtonClick();
        getDataManager().setFolderId(0L);
    }
}
