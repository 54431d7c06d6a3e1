package ru.pelraro.config.translations;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Where translations are kept: the commands that read them (null when there are none) and that
 * save them.
 */
public interface TranslationsStorage {

    Command<?, Translations> createCommand();

    Command<?, Boolean> save(Translations data);
}
