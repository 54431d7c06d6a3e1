package ru.pelraro.logic.content.impl;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;

/**
 * An edit (marking as spam, unsubscribing) of the items an EditorFactory holds, kept while the
 * user confirms it; execute runs it through the editor the factory builds.
 */
public abstract class EditOperation implements Serializable {

    private static final long serialVersionUID = -2950404011478117467L;

    private final EditorFactory editorFactory;
    private final String name;

    protected EditOperation(EditorFactory editorFactory, String name) {
        this.editorFactory = editorFactory;
        this.name = name;
    }

    public EditorFactory getEditorFactory() {
        return editorFactory;
    }

    public abstract void execute(DataManager dataManager, DataManager.Callback<DataManager.OnCompleteListener> completeCallback,
                                 AccessCallBackHolder accessCallBackHolder) throws AccessibilityException;

    @Override
    public String toString() {
        return "EditOperation{" + name + '}';
    }
}
