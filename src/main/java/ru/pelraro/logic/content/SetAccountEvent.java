package ru.pelraro.logic.content;

import android.app.Activity;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Makes a mailbox the current account once its authorization check passes. When the account is
 * not authorized, the sign-in dialog is shown for it; the dialog's answer comes back as a sign-in
 * (switch to the account all the same, so that its sign-in runs), a disconnect (remove the
 * account) or a cancel (nothing changes).
 */
public class SetAccountEvent<T extends Activity> extends AuthAccessEvent<T> {

    private static final long serialVersionUID = 1L;

    private final MailboxProfile profile;

    /** Transient like the activity it usually is: gone after deserialization. */
    private transient AuthDialogInvoker authDialog;

    public SetAccountEvent(T activity, AuthDialogInvoker authDialog, MailboxProfile profile) {
        super(activity);
        this.authDialog = authDialog;
        this.profile = profile;
    }

    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        CommonDataManager dataManager = getDataManager();
        new ActionBuilderImpl<>(getActivity().getApplicationContext(), dataManager)
                .withCustomProfile(profile)
                .withAccessCallBack(holder)
                .doAction(() -> dataManager.setAccount(profile));
    }

    @Override
    public void onAuthAccessDenied(AccessCallBack callback, MailboxProfile deniedProfile) {
        if (authDialog != null && !isEmpty()) {
            authDialog.showAuthDialog(deniedProfile);
        }
    }

    public void onSignInButtonClick() {
        getDataManager().setAccount(profile);
    }

    public void onDisconnectButtonClick() {
        getDataManager().removeProfile(profile);
    }

    public void onCancelButtonClick() {
    }

    protected CommonDataManager getDataManager() {
        return CommonDataManager.getInstance(getActivity());
    }

    protected String getLogin() {
        return profile.getLogin();
    }
}
