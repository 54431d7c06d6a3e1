package ru.pelraro.imageloader;

/**
 * Builds the URL of a person's avatar picture from an email and a display name.
 */
public interface AvatarUrlCreator {

    /**
     * The size is rounded to a supported avatar size; null when neither email nor name is given.
     */
    String getAvatarUrl(String email, String name, int size);

    String getMaxSizeAvatarUrl(String email, String name);
}
