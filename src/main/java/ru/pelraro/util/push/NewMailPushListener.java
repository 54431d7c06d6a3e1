package ru.pelraro.util.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.InsertNewMailPushCommand;
import ru.pelraro.util.push.notifier.PushMessageReceivedNotifier;
import ru.pelraro.utils.Locator;

/**
 * Takes the new-mail pushes of every push service (and the local pushes): a push that names a
 * letter of an account is stored, and the account's notification is rebuilt from its stored
 * pushes. A push that names no letter is not a new-mail push and is left alone.
 */
public class NewMailPushListener implements PushMessageReceivedNotifier.Listener {

    private final Context mContext;
    private final NotificationUpdater mUpdater;

    public NewMailPushListener(Context context, NotificationUpdater updater) {
        mContext = context.getApplicationContext();
        mUpdater = updater;
    }

    @Override
    public void onMessageReceived(@NonNull Map<String, String> data, @Nullable String senderId) {
        if (data.get(NewMailPush.COL_NAME_PROFILE_ID) == null || data.get(NewMailPush.COL_NAME_MESSAGE_ID) == null) {
            return;
        }
        NewMailPush push = new NewMailPush(data);
        try {
            new InsertNewMailPushCommand(mContext, push).execute(Locator.locate(mContext, RequestArbiter.class)).getOrThrow();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        } catch (ExecutionException e) {
            throw new IllegalStateException("Push of " + push.getMessageId() + " not stored", e);
        }
        mUpdater.updateNotifications(push.getProfileId());
    }
}
