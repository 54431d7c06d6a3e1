/*
 * Handles a DataManager call result by forwarding it, with the interactor captured at
 * construction, to UserProfileInteractorImpl.onAvatarSavedCallback.
 */
package ru.pelraro.ui.fragments.settings;

import ru.pelraro.logic.content.DataManager;

public final class UserProfileCallback implements DataManager.Callback {
    public final UserProfileInteractorImpl interactor;

    public UserProfileCallback(UserProfileInteractorImpl interactor) {
        this.interactor = interactor;
    }

    @Override
    public final void handle(DataManager.Call call) {
        UserProfileInteractorImpl.onAvatarSavedCallback(interactor,call);
    }
}
