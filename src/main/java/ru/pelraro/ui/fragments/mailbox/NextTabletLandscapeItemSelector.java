package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.folders.BaseMessagesController;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * On the two-pane tablet layout the letter pane shows one item of the list. When an edit (move,
 * delete, spam) takes that item away, this picks the one to show instead: the nearest item after
 * it in the list that the edit leaves in place, else the nearest one before it.
 */
class NextTabletLandscapeItemSelector {

    private final BaseMessagesController<?> controller;

    NextTabletLandscapeItemSelector(BaseMessagesController<?> controller) {
        this.controller = controller;
    }

    /**
     * Returns the shown item itself when the edit does not touch it, and null when it is not in
     * the list or nothing else stays.
     */
    @Nullable
    HeaderInfo resolveHeaderInfo(@Nullable HeaderInfo shown, EditorFactory editorFactory) {
        if (shown == null || !editorFactory.isHeaderEdited(shown)) {
            return shown;
        }
        List<? extends MailListItem<?>> items = controller.getMailsAdapter().getItems();
        int shownIndex = -1;
        for (int i = 0; i < items.size() && shownIndex < 0; i++) {
            HeaderInfo header = controller.getHeaderInfo(items.get(i));
            if (header != null && shown.getMailMessageId().equals(header.getMailMessageId())) {
                shownIndex = i;
            }
        }
        if (shownIndex < 0) {
            return null;
        }
        for (int i = shownIndex + 1; i < items.size(); i++) {
            HeaderInfo header = controller.getHeaderInfo(items.get(i));
            if (header != null && !editorFactory.isHeaderEdited(header)) {
                return header;
            }
        }
        for (int i = shownIndex - 1; i >= 0; i--) {
            HeaderInfo header = controller.getHeaderInfo(items.get(i));
            if (header != null && !editorFactory.isHeaderEdited(header)) {
                return header;
            }
        }
        return null;
    }
}
