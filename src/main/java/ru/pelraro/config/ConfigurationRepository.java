package ru.pelraro.config;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.utils.Locator;

/**
 * Holds the configuration in effect. The one instance of the process is registered in the
 * application's {@link Locator} during set-up.
 */
public abstract class ConfigurationRepository {

    public static ConfigurationRepository from(Context context) {
        return Locator.from(context).locate(ConfigurationRepository.class);
    }

    @NonNull
    public abstract Configuration getConfiguration();
}
