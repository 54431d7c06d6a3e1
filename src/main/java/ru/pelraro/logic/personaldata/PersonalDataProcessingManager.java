package ru.pelraro.logic.personaldata;

import android.content.Context;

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
}
