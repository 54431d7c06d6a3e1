package ru.pelraro.util.push;

import android.content.Context;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.GetPushDbCommandInProfile;
import ru.pelraro.data.cmd.database.PushDbCommandBase;
import ru.pelraro.logic.cmd.DeleteRequestExecutor;
import ru.pelraro.utils.Locator;

/**
 * Removes the stored pushes of the whole account, then has the notifications rebuilt from the
 * pushes that are left (unless told not to). Subclasses narrow the pushes removed.
 */
public class BaseNotificationCleaner implements NotificationCleaner {

    private final Context mContext;
    private final NotificationUpdater mUpdater;
    private final String mLogin;
    private boolean mUpdateNotifications = true;

    public BaseNotificationCleaner(Context context, NotificationUpdater updater, String login) {
        mContext = context;
        mUpdater = updater;
        mLogin = login;
    }

    protected Context getContext() {
        return mContext;
    }

    protected String getLogin() {
        return mLogin;
    }

    public void dontUpdateNotifications() {
        mUpdateNotifications = false;
    }

    /**
     * The delete commands of the pushes to remove, run one after another.
     */
    protected List<PushDbCommandBase<?, DeleteBuilder<NewMailPush, String>>> createDeleteCommands() {
        return Collections.singletonList(new GetPushDbCommandInProfile<>(mContext, new PushDbCommandBase.Params(mLogin),
                new DeleteRequestExecutor<NewMailPush, String>()));
    }

    @Override
    public void clean() {
        RequestArbiter arbiter = Locator.locate(mContext, RequestArbiter.class);
        try {
            for (PushDbCommandBase<?, DeleteBuilder<NewMailPush, String>> command : createDeleteCommands()) {
                command.execute(arbiter).getOrThrow();
            }
        } catch (InterruptedException e) {
            // Stopped while waiting: the remaining pushes stay, and the notifications as they are.
            Thread.currentThread().interrupt();
            return;
        } catch (ExecutionException e) {
            throw new IllegalStateException("Pushes of " + mLogin + " not deleted", e);
        }
        if (mUpdateNotifications) {
            mUpdater.updateNotifications(mLogin);
        }
    }
}
