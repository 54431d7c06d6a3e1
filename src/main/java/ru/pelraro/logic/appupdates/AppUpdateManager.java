/*
 * Contract for checking for app updates, reporting them to a listener, starting the flow and
 * reacting to app visibility.
 */
package ru.pelraro.logic.appupdates;

import android.app.Activity;

import androidx.annotation.Nullable;

public interface AppUpdateManager {

    void checkForUpdates();

    void setFlowListener(@Nullable AppUpdateFlowListener flowListener);

    void onAppBackground();

    void onAppResume();

    void startUpdateFlow(Activity activity);

}
