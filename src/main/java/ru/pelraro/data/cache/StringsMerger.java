package ru.pelraro.data.cache;

import java.util.Collection;

import ru.pelraro.logic.content.StringResEntry;

/**
 * Puts strings that came with the configuration or the translations into the app's resources
 * (MailResources' string cache). With override off, a string whose key the resources already
 * resolve is kept, so translations do not replace the strings the configuration set.
 */
public class StringsMerger {

    private final MailResources resources;
    private final boolean override;

    public StringsMerger(MailResources resources, boolean override) {
        this.resources = resources;
        this.override = override;
    }

    public void merge(Collection<StringResEntry> entries) {
        if (entries == null) {
            return;
        }
        for (StringResEntry entry : entries) {
            if (override || resources.getStringByKey(entry.getKey()) == null) {
                resources.cacheString(entry);
            }
        }
    }
}
