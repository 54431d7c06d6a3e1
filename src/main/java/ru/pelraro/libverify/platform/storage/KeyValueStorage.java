package ru.pelraro.libverify.platform.storage;

import androidx.annotation.Nullable;

/**
 * The verification code's persistent string values. Puts are kept after {@link #commit()}.
 */
public interface KeyValueStorage {
    @Nullable
    String getValue(String key);

    KeyValueStorage putValue(String key, @Nullable String value);

    void commit();
}
