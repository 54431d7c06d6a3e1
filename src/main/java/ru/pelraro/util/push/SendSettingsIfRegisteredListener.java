/*
 * Listens to push transport registration and sends settings for all accounts only after a
 * successful registration. Registration failures and unregistration events, successful or failed,
 * are ignored.
 */
package ru.pelraro.util.push;

import android.content.Context;

public class SendSettingsIfRegisteredListener implements PushMessagesTransport.RegistrationListener {

    /**
     * Kept from construction and handed to SettingsUtil on every successful registration.
     */
    private final Context mContext;


    public SendSettingsIfRegisteredListener(Context context) {
        mContext = context;
    }

    @Override
    public void onCannotRegister(Exception exception) {
        // do nothing
    }

    @Override
    public void onCannotUnregister(Exception exception) {
        // do nothing
    }

    @Override
    public void onRegistered() {
        // Runs on each successful registration, so a repeated registration sends the settings
        // again.
        SettingsUtil.sendSettingsAllAccounts(mContext);
    }

    @Override
    public void onUnregistered() {
        // do nothing
    }
}
