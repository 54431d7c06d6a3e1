/*
 * Pairs each avatar-change failure with a string resource id; a caller that gets a constant turns
 * getResId into text with its own resources.
 */
package ru.pelraro.logic.content;

import androidx.annotation.StringRes;

import com.my.mail.R;

/**
 * Why changing the account's avatar failed, each with the message shown to the user.
 */
public enum ChangeAvatarError {
    NO_IMAGES_SEND(R.string.change_avatar_error_no_images_send),
    AVATAR_FILE_SIZE_LIMIT_EXCEEDED(R.string.change_avatar_error_file_size_limit_exceeded),
    AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED(R.string.change_avatar_error_image_size_limit_exceeded),
    PHOTO_TOO_SMALL(R.string.change_avatar_error_photo_too_small),
    UNKNOWN_FORMAT(R.string.change_avatar_error_unknown_format),
    UNKNOWN_ERROR(R.string.change_avatar_error_unknown);

    /**
     * The annotation lets lint flag any id that is not a string resource, whether passed to the
     * constructor or read back through getResId.
     */
    @StringRes
    private final int resId;

    ChangeAvatarError(@StringRes int resId) {
        this.resId = resId;
    }

    @StringRes
    public int getResId() {
        return resId;
    }
}
