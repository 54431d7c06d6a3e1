package ru.pelraro.util.push;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.j256.ormlite.stmt.QueryBuilder;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.GetPushDbCommandInProfile;
import ru.pelraro.data.cmd.database.PushDbCommandBase;
import ru.pelraro.logic.cmd.SelectRequestExecutor;
import ru.pelraro.utils.Locator;

/**
 * Shows one new-mail notification per account, tagged with its login, built from the account's
 * stored pushes: the newest push's sender and subject, and when there are several, their number
 * and a line for each letter, newest first; with no push left the notification goes. A null login
 * rebuilds the notifications that are shown.
 */
public class NotificationUpdaterImpl implements NotificationUpdater {

    static final int NEW_MAIL_NOTIFICATION_ID = 1;
    static final int ERROR_NOTIFICATION_ID = 2;

    private final Context mContext;
    private final NotificationManager mManager;

    public NotificationUpdaterImpl(Context context) {
        mContext = context.getApplicationContext();
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void updateNotifications(@Nullable String login) {
        Set<String> logins = new LinkedHashSet<>();
        if (login != null) {
            logins.add(login);
        } else {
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
        Collections.sort(pushes, (first, second) -> Long.compare(second.getTimestamp(), first.getTimestamp()));
        NewMailPush newest = pushes.get(0);
        NotificationChannels channels = NotificationChannelsCompat.from(mContext);
        channels.initNewMessageUserChannel(login);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channels.getNewMessageChannelId(login))
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle(newest.getSender())
                .setContentText(newest.getSubject())
                .setSubText(login)
                .setWhen(newest.getTimestamp())
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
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

    private List<NewMailPush> loadPushes(String login) {
        RequestArbiter arbiter = Locator.locate(mContext, RequestArbiter.class);
        try {
            return new GetPushDbCommandInProfile<QueryBuilder<NewMailPush, String>>(mContext,
                    new PushDbCommandBase.Params(login), new SelectRequestExecutor<NewMailPush, String>())
                    .execute(arbiter).getOrThrow().getList();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Pushes of " + login + " not read", e);
        } catch (ExecutionException e) {
            throw new IllegalStateException("Pushes of " + login + " not read", e);
        }
    }
}
