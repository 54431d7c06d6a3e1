package ru.pelraro.data.cache;

import java.util.Collection;

import ru.pelraro.logic.content.StringResEntry;

/**
 * Puts strings that the configuration or the downloaded translations give into the app's
 * resources, where they take the place of the packaged texts with the same keys.
 */
public class StringsMerger {

    private final MailResources resources;
    private final boolean overwrite;

    /**
     * @param overwrite true for the configuration's strings, which take the place of any text
     *                  already merged; false for the downloaded translations, which only add the
     *                  keys nothing has set yet
     */
    public StringsMerger(MailResources resources, boolean overwrite) {
        this.resources = resources;
        this.overwrite = overwrite;
    }

    public void merge(Collection<StringResEntry> entries) {
        for (StringResEntry entry : entries) {
            if (overwrite || resources.getStringByKey(entry.getKey()) == null) {
                resources.cacheString(entry);
            }
        }
    }
}
