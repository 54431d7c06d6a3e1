package ru.pelraro.credentialsexchanger.unblockvkusers;

/**
 * A screen that can lead the user to get a blocked VK mail account back.
 */
public interface RestoreVkEmailHelperHolder {

    RestoreVkEmailHelper getRestoreVkEmailHelper();
}
