package ru.pelraro.logic.content.impl;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.dialogs.MarkNoSpamCompleteDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * Takes the spam mark off the letters. With no letters selected there is nothing to unmark and
 * execute shows no dialog.
 */
public class MarkNoSpamOperation extends UndoableOperation {

    private final List<String> messages;

    private MarkNoSpamOperation(Builder builder) {
        super(builder);
        messages = builder.messages;
    }

    @Override
    public void execute() {
        if (!messages.isEmpty()) {
            super.execute();
        }
    }

    @Override
    protected ResultReceiverDialog createDialog() {
        return MarkNoSpamCompleteDialog.newInstance(getEditorFactory(), getUndoStringProvider(), getUndoListener());
    }

    @Override
    protected String getTag() {
        return "MarkNoSpam";
    }

    public static class Builder extends UndoableOperation.Builder {
        private List<String> messages = new ArrayList<>();

        /**
         * The ids of the letters the mark is taken off.
         */
        public Builder setMessages(List<String> messages) {
            this.messages = messages;
            return this;
        }

        @Override
        public UndoableOperation build() {
            return new MarkNoSpamOperation(this);
        }
    }
}
