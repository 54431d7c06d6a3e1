/*
 * Rebuilds new-mail notifications on request: updateNotifications picks the logins (the given one,
 * or the tags of this app's shown new-mail notifications), and update handles each login in turn.
 * update reads the account's pushes synchronously through the RequestArbiter. It then either
 * cancels the notification or builds and posts one under the pair of login tag and id, so a
 * rebuild replaces the old notification in place. A failed or interrupted read reaches the caller
 * as an IllegalStateException.
 */
package ru.pelraro.util.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.j256.ormlite.stmt.QueryBuilder;
import com.my.mail.R;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import ru.pelraro.android_utils.PendingIntentCreator;
import ru.pelraro.android_utils.PendingIntentUtils;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.GetPushDbCommandInProfile;
import ru.pelraro.data.cmd.database.PushDbCommandBase;
import ru.pelraro.logic.cmd.SelectRequestExecutor;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.utils.Locator;

/**
 * Shows one new-mail notification per account, tagged with its login, built from the account's
 * stored pushes: the newest push's sender and subject, and when there are several, their number
 * and a line for each letter, newest first; with no push left the notification goes. A tap opens
 * the letter, as a push launch (which clears the account's notification), or with several letters
 * the newest one's folder. A null login rebuilds the notifications that are shown.
 */
public class NotificationUpdaterImpl implements NotificationUpdater {

    /**
     * Each account's notification is keyed by its login as tag plus this id, so accounts never
     * overwrite one another; the error notification shares the tag but not the id.
     */
    static final int NEW_MAIL_NOTIFICATION_ID = 1;
    static final int ERROR_NOTIFICATION_ID = 2;

    private final Context mContext;
    private final NotificationManager mManager;

    public NotificationUpdaterImpl(Context context) {
        // The application context is kept, so a long-lived updater does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void updateNotifications(@Nullable String login) {
        Set<String> logins = new LinkedHashSet<>();
        if (login != null) {
            logins.add(login);
        } else {
            // With a null login, only shown notifications with the new-mail id and a tag are
            // rebuilt; error notifications and untagged ones are passed by, and if none is shown
            // nothing happens.
            for (StatusBarNotification shown : mManager.getActiveNotifications()) {
                if (shown.getId() == NEW_MAIL_NOTIFICATION_ID && shown.getTag() != null) {
                    logins.add(shown.getTag());
                }
            }
        }
        for (String each : logins) {
            update(each);
        }
    }

    @Override
    public void cancelErrorNotification(@Nullable String login) {
        mManager.cancel(login, ERROR_NOTIFICATION_ID);
    }

    private void update(String login) {
        List<NewMailPush> pushes = loadPushes(login);
        if (pushes.isEmpty()) {
            mManager.cancel(login, NEW_MAIL_NOTIFICATION_ID);
            return;
        }
        // Sorts newest first by timestamp; Long.compare avoids the overflow a subtraction could
        // hit. Timestamps 100 and 200 come out as 200, 100, so index 0 is the newest.
        Collections.sort(pushes, (first, second) -> Long.compare(second.getTimestamp(), first.getTimestamp()));
        NewMailPush newest = pushes.get(0);
        NotificationChannels channels = NotificationChannelsCompat.from(mContext);
        // The login's channel is set up before the builder takes its id.
        channels.initNewMessageUserChannel(login);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channels.getNewMessageChannelId(login))
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle(newest.getSender())
                .setContentText(newest.getSubject())
                .setSubText(login)
                .setWhen(newest.getTimestamp())
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setContentIntent(createContentIntent(login, pushes));
        // A lone push gives a plain notification; three pushes give the count 3 and three inbox
        // lines, newest first.
        if (pushes.size() > 1) {
            builder.setNumber(pushes.size());
            NotificationCompat.InboxStyle letters = new NotificationCompat.InboxStyle();
            for (NewMailPush push : pushes) {
                letters.addLine(push.getSender() + ": " + push.getSubject());
            }
            builder.setStyle(letters);
        }
        mManager.notify(login, NEW_MAIL_NOTIFICATION_ID, builder.build());
    }

    private PendingIntent createContentIntent(String login, List<NewMailPush> pushes) {
        NewMailPush newest = pushes.get(0);
        Intent intent;
        if (pushes.size() == 1) {
            intent = HeaderInfoBuilder.fromPush(newest).getViewActivityIntent(mContext).putExtra("from_push", true);
        } else {
            intent = Locator.from(mContext).locate(Navigator.class).createIntentForAction(R.string.action_open_messages_folder)
                    .putExtra("account", login).putExtra("folder_id", newest.getFolderId());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the login's hash as the request code keeps the pending intents of different
        // accounts apart, so one account's extras do not replace another's.
        return PendingIntentCreator.getActivityPendingIntent(mContext, login.hashCode(), intent, PendingIntentUtils.getFlags(false));
    }

    private List<NewMailPush> loadPushes(String login) {
        RequestArbiter arbiter = Locator.locate(mContext, RequestArbiter.class);
        try {
            return new GetPushDbCommandInProfile<QueryBuilder<NewMailPush, String>>(mContext,
                    new PushDbCommandBase.Params(login), new SelectRequestExecutor<NewMailPush, String>())
                    .execute(arbiter).getOrThrow().getList();
        } catch (InterruptedException e) {
            // The interrupt flag is restored before throwing, so the caller's thread still sees
            // it.
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Pushes of " + login + " not read", e);
        } catch (ExecutionException e) {
            throw new IllegalStateException("Pushes of " + login + " not read", e);
        }
    }
}
