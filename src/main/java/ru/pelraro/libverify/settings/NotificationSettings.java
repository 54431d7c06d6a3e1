package ru.pelraro.libverify.settings;

/**
 * The user's settings for the verification library's notifications, handed to the notification
 * center when it is built. Nothing reads a setting yet.
 */
public interface NotificationSettings {
}
