package ru.pelraro.data.cmd.fs;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Saves the bonuses' server response (the raw JSON) for an account, replacing the older copy.
 */
public class BonusSaveToCacheCommand extends WriteFileCommand<String> {

    public BonusSaveToCacheCommand(File cacheFile, String bodyJson) {
        super(cacheFile.getPath(), bodyJson);
    }

    @Nullable
    @Override
    protected String toContent(String data) {
        return data;
    }
}
