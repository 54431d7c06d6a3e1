package ru.pelraro.config.translations;

import androidx.annotation.Nullable;

import java.util.Collection;

import ru.pelraro.logic.content.StringResEntry;

/**
 * The app's texts as the translations service sends them: the strings to lay over the resources,
 * and the document they came in, which is what gets saved (null for texts read back from disk).
 */
public class Translations {

    private final Collection<StringResEntry> strings;
    @Nullable
    private final String content;

    public Translations(Collection<StringResEntry> strings, @Nullable String content) {
        this.strings = strings;
        this.content = content;
    }

    public Collection<StringResEntry> getStrings() {
        return strings;
    }

    @Nullable
    public String getContent() {
        return content;
    }
}
