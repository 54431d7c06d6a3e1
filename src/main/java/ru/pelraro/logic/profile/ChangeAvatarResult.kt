package ru.pelraro.logic.profile

/**
 * How changing the account's avatar ended, as the profile screen reports it.
 */
enum class ChangeAvatarResult {
    NO_IMAGES_SEND,
    SUCCESS,
    AVATAR_FILE_SIZE_LIMIT_EXCEEDED,
    AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED,
    PHOTO_TOO_SMALL,
    UNKNOWN_FORMAT,
    CONNECTION_ERROR,
    UNKNOWN_ERROR
}
