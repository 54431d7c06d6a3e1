/*
 * Supplies the search screen's toolbar settings. Its only selector ignores meta-thread settings
 * and sets the inherited massOperationConfiguration to the mail configuration when unread is true,
 * and to the general one otherwise.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import ru.pelraro.config.Configuration;

public class ToolbarConfigurationSearch extends ToolbarConfiguration {

    @Override
    protected ContentSelector createContentSelector(Configuration config) {
        return new SearchContentSelector();
    }

    private class SearchContentSelector implements ContentSelector {

        @Override
        public void apply(Configuration config, boolean unread) {
            massOperationConfiguration = unread
                    ? config.getMassOperationToolBarConfigForMail()
                    : config.getMassOperationToolBarConfiguration();
        }
    }
}
