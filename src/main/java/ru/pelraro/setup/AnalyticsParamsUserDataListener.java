/*
 * Forwards each user-data load event from the data manager to the analytics params provider setup,
 * passing the mailbox profile and the server result unchanged along with the held provider.
 */
package ru.pelraro.setup;

import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;

public final class AnalyticsParamsUserDataListener implements DataManager.UserDataListener {
    /**
     * Set once in the constructor, so every callback uses this same provider.
     */
    public final SetUpAdditionalAnalyticsParamsProvider provider;

    public AnalyticsParamsUserDataListener(SetUpAdditionalAnalyticsParamsProvider provider) {
        this.provider = provider;
    }

    @Override // ru.pelraro.logic.content.DataManager.UserDataListener
    public final void onUserDataLoaded(MailboxProfile profile, GetUserDataResult data) {
        SetUpAdditionalAnalyticsParamsProvider.applyUserDataResult(this.provider, profile, data);
    }
}
