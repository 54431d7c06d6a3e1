/*
 * Concrete listener factory: each of its listeners keeps only an action label and, when its undo
 * runs, reports that label to analytics as a single-message-view undo action.
 */
package ru.pelraro.ui.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.cmd.UndoPreparedListener;

public class UndoListenerMailViewFabric extends UndoListenerBaseFabric {

    @Override
    protected UndoPreparedListener getUndoLoggerListener(String action) {
        return new UndoMailViewLogger(action);
    }

    private static class UndoMailViewLogger extends UndoListenerBaseFabric.UndoAnalyticLogAction {

        public UndoMailViewLogger(String action) {
            super(action);
        }

        @Override
        public void onUndoRun(@NonNull Context context) {
            // The analytics object is looked up from the context passed at run time, because the
            // listener holds nothing but its label.
            MailAppDependencies.analytics(context).messageUndoAction(getAction());
        }
    }
}
