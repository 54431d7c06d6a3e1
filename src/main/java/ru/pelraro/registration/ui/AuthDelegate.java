package ru.pelraro.registration.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * What a sign-in or registration activity leaves to its flow: the account type it adds, the extra
 * parameters of its login screen, the result it hands back to the account manager and where it
 * goes once an account is there. Parcelable, so the activity keeps it across recreation.
 */
public interface AuthDelegate extends Parcelable {

    String getAccountType();

    Bundle getExtraAuthParameters(Context context);

    @Nullable
    Bundle getResult();

    void setResult(@Nullable Bundle result);

    void onAuthSucceeded(Activity activity, Bundle arguments);

    void goToAccount(String login, Activity activity);

    void switchToAccount(String login, Activity activity);
}
