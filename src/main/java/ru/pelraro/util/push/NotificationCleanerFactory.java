/*
 * Chooses how notifications are cleared for one account. getCleaner(ClearNotificationParams) picks
 * a cleaner from the most specific target the params carry, checking message IDs first, then the
 * thread, then the folder. Without any target it falls back to an account-wide cleaner, and a null
 * profile ID yields EmptyNotificationCleaner. The context and NotificationUpdater passed to the
 * constructor go into every non-empty cleaner it builds.
 */
package ru.pelraro.util.push;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "NotificationCleanerFactory")
public class NotificationCleanerFactory {

    private final Context mContext;
    private final NotificationUpdater mUpdater;
    private static Log LOG = Log.getLog(NotificationCleanerFactory.class);

    public NotificationCleanerFactory(Context context, NotificationUpdater updater) {
        mContext = context;
        mUpdater = updater;
    }

    public NotificationCleaner getCleaner(String login, String msgId) {
        // Wraps the single ID in an immutable one-element list, so a null msgId becomes a list
        // that holds null.
        return new MessageNotificationCleaner(mContext, mUpdater, login, Collections.singletonList(msgId));
    }

    public NotificationCleaner getCleaner(ClearNotificationParams params) {
        final String login = params.getProfileId();
        final List<String> messageIds = params.getMessageIds();
        final String threadId = params.getThreadId();
        final Long folderId = params.getFolderId();
        // This is checked first, so a missing profile ignores the other fields and the update
        // flag.
        if (login == null) {
            return new EmptyNotificationCleaner();
        }
        BaseNotificationCleaner baseNotificationCleaner;
        // The order sets priority: params that carry both message IDs and a thread ID clear by
        // message IDs only.
        if (messageIds != null) {
            LOG.i("Using MessageNotificationCleaner for msgId = " + messageIds);
            baseNotificationCleaner = new MessageNotificationCleaner(mContext, mUpdater, login, messageIds);
        } else if (threadId != null) {
            LOG.i("Using ThreadNotificationCleaner for thrId = " + threadId);
            baseNotificationCleaner = new ThreadNotificationCleaner(mContext, mUpdater, login, threadId);
        } else if (folderId != null) {
            LOG.i("Using FolderNotificationCleaner for folderId = " + folderId);
            baseNotificationCleaner = new FolderNotificationCleaner(mContext, mUpdater, login, folderId);
        } else {
            LOG.i("Using BaseNotificationCleaner");
            baseNotificationCleaner = new BaseNotificationCleaner(mContext, mUpdater, login);
        }
        // The flag is applied after the type is chosen, so it affects whichever of the four
        // cleaners was built.
        if (!params.shouldUpdateNotifications()) {
            baseNotificationCleaner.dontUpdateNotifications();
        }
        return baseNotificationCleaner;
    }
}
