package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;

/**
 * The first step of changing the account's phone: the code sent to the current number. Once the
 * server accepts it, the new number is asked for (showNewPhoneInput with this step's token).
 */
public class ConfirmPhoneFragment extends BaseConfirmPhoneFragment<DataManager.CheckPhoneConfirmListener> {

    private String regToken;

    @Override
    protected void checkCode(DataManager dataManager, AccessCallBackHolder accessCallBackHolder, String phone,
            String code, DataManager.Callback<DataManager.CheckPhoneConfirmListener> callback)
            throws AccessibilityException {
        dataManager.checkPhoneConfirm(accessCallBackHolder, getLogin(), phone, code, callback);
    }

    @NonNull
    @Override
    protected DataManager.CheckPhoneConfirmListener createCheckCodeListener() {
        return new CheckCodeListener();
    }

    @Override
    protected String getSendCodeAnalyticsLabel() {
        return "ConfirmOld_SendCode";
    }

    @Override
    protected void onCodeConfirmed() {
        getPhoneSettingsInterface().showNewPhoneInput(regToken);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        regToken = getArguments().getString("reg_token");
    }
}
