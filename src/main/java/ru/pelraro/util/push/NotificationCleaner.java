package ru.pelraro.util.push;

/**
 * Clears the new-mail notifications of one scope (an account, a folder, a thread or some letters).
 */
public interface NotificationCleaner {

    void clean();
}
