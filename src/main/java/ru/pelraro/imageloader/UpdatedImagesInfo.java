package ru.pelraro.imageloader;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keys of the images whose cached copies were dropped because the image changed (an avatar that
 * was replaced), shared by the loaders of all accounts.
 */
public class UpdatedImagesInfo {

    private final Set<String> updatedKeys = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public void markUpdated(String key) {
        updatedKeys.add(key);
    }
}
