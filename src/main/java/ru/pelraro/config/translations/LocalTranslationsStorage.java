package ru.pelraro.config.translations;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.DirectoryRepository;

/**
 * The translations kept on disk, in a file beside the stored configurations: read back as the
 * cache and written after each successful remote fetch.
 */
public class LocalTranslationsStorage implements TranslationsStorage {

    private static final String FILE_NAME = "translations.json";

    private final Context context;

    public LocalTranslationsStorage(Context context) {
        this.context = context;
    }

    private String getPath() {
        return DirectoryRepository.from(context).getConfigurationPath(FILE_NAME);
    }

    @Override
    public Command<?, Translations> createCommand() {
        return new ReadTranslationsCommand(getPath());
    }

    @Override
    public Command<?, Boolean> save(Translations data) {
        return new SaveTranslationsCommand(data, getPath());
    }
}
