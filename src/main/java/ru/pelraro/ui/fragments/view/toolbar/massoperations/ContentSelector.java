package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import ru.pelraro.config.Configuration;

/**
 * Picks the toolbar's operations from the config for one kind of content (a folder, search
 * results); unread tells whether the content has unread mail.
 */
public interface ContentSelector {

    void apply(Configuration config, boolean unread);
}
