package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Sends the folder analytics of a mailbox: its transport and the unread count of one folder (as the
 * folder cache holds it). Nothing is sent without a mailbox or with the folder not loaded.
 */
public class UnreadMessagesLogger {

    private final CommonDataManager dataManager;
    private final long folderId;
    private final MailboxProfile profile;

    public UnreadMessagesLogger(CommonDataManager dataManager, long folderId, MailboxProfile profile) {
        this.dataManager = dataManager;
        this.folderId = folderId;
        this.profile = profile;
    }

    public void log() {
        if (profile == null || profile.getTransportType() == null) {
            return;
        }
        MailBoxFolder folder = dataManager.getMailCache().getFolders().get(folderId);
        if (folder == null) {
            return;
        }
        MailAppDependencies.analytics(dataManager.getApplicationContext())
                .logFolder(profile.getTransportType().name(), String.valueOf(folder.getUnreadMessagesCount()));
    }
}
