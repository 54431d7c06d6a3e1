package ru.pelraro.util.push;

/**
 * The cleaner of params that name no account: there is nothing it could be scoped to.
 */
public class EmptyNotificationCleaner implements NotificationCleaner {

    @Override
    public void clean() {
    }
}
