package ru.pelraro.ui.fragments.settings;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;

/**
 * The last step of changing the account's phone: the code sent to the new number. Once the server
 * accepts it, the new number is the account's (onNewPhoneConfirmed).
 */
public class ConfirmNewPhoneFragment extends BaseConfirmPhoneFragment<DataManager.ConfirmNewPhoneListener> {

    @Override
    protected void checkCode(DataManager dataManager, AccessCallBackHolder accessCallBackHolder, String phone,
            String code, DataManager.Callback<DataManager.ConfirmNewPhoneListener> callback)
            throws AccessibilityException {
        dataManager.confirmNewPhone(accessCallBackHolder, getLogin(), phone, code, callback);
    }

    @NonNull
    @Override
    protected DataManager.ConfirmNewPhoneListener createCheckCodeListener() {
        return new CheckCodeListener();
    }

    @Override
    protected String getSendCodeAnalyticsLabel() {
        return "ConfirmNew_SendCode";
    }

    @Override
    protected void onCodeConfirmed() {
        getPhoneSettingsInterface().onNewPhoneConfirmed(getPhone());
    }
}
