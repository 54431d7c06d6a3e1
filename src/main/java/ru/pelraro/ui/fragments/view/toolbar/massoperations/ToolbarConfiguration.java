package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import ru.pelraro.config.Configuration;

/**
 * What the mass operations toolbar shows for the current content: the operations picked from the
 * config by the subclass's ContentSelector, and the edit-mode and loading state they are shown in.
 */
public abstract class ToolbarConfiguration {

    protected Configuration.MassOperationToolBarConfiguration massOperationConfiguration;
    private boolean editMode;
    private boolean messagesFromServerNotLoaded;

    protected abstract ContentSelector createContentSelector(Configuration config);

    public ToolbarConfiguration withEditMode(boolean editMode) {
        this.editMode = editMode;
        return this;
    }

    public ToolbarConfiguration withConfiguration(Configuration config, boolean unread) {
        createContentSelector(config).apply(config, unread);
        return this;
    }

    public ToolbarConfiguration withMessagesFromServerNotLoaded(boolean messagesFromServerNotLoaded) {
        this.messagesFromServerNotLoaded = messagesFromServerNotLoaded;
        return this;
    }

    public Configuration.MassOperationToolBarConfiguration getMassOperationConfiguration() {
        return massOperationConfiguration;
    }

    /**
     * In edit mode each operation shows its second entry (the edit button becomes cancel).
     */
    public boolean shouldActivateNext() {
        return editMode;
    }

    /**
     * Until the server's messages are loaded the operations are shown but cannot be used.
     */
    public boolean isMainButtonDisabled() {
        return messagesFromServerNotLoaded;
    }
}
