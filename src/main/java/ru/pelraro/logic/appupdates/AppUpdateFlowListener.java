/*
 * Callbacks for when an update becomes available and when its download finishes.
 */
package ru.pelraro.logic.appupdates;

public interface AppUpdateFlowListener {

    void onAppUpdateAvailable();

    void onNewVersionDownloaded(AppUpdateFlowType flowType);


}
