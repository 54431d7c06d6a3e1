/*
 * Chooses mass-operation toolbar settings for one mailbox folder. If the app configuration marks
 * the folder as a meta-thread folder, the selector reads that folder's own operation. Otherwise it
 * picks between two app-wide configurations by the unread flag. Both selectors write the inherited
 * massOperationConfiguration field of the enclosing instance.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import androidx.annotation.NonNull;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.MailBoxFolder;

public class ToolbarConfigurationFolder extends ToolbarConfiguration {

    private final MailBoxFolder folder;

    private ToolbarConfigurationFolder(@NonNull MailBoxFolder folder) {
        this.folder = folder;
    }

    public static ToolbarConfigurationFolder of(@NonNull MailBoxFolder folder) {
        return new ToolbarConfigurationFolder(folder);
    }

    @Override
    protected ContentSelector createContentSelector(Configuration cfg) {
        // The folder id is checked once, when the selector is created, and is not checked again on
        // each apply.
        if (cfg.getMetaThreadMassOperationsConfig().isMetaThreadFolder(folder.getId())) {
            return new MetaThreadContentSelector(folder.getId());
        } else {
            return new AnyFolderContentSelector();
        }
    }

    /**
     * This is an inner, non-static class, so assigning massOperationConfiguration changes the
     * enclosing ToolbarConfigurationFolder.
     */
    private class AnyFolderContentSelector implements ContentSelector {

        @Override
        public void apply(Configuration cfg, boolean unread) {
            // An unread value of true selects the search toolbar configuration, even though this
            // is a folder; false selects the threads configuration.
            massOperationConfiguration = unread ? cfg.getMassOperationToolBarForSearch() : cfg.getMassOperationToolBarForThreads();
        }
    }

    private class MetaThreadContentSelector implements ContentSelector {

        private final long folderId;

        MetaThreadContentSelector(long folderId) {
            this.folderId = folderId;
        }

        @Override
        public void apply(Configuration cfg, boolean unread) {
            Configuration.MetaThreadMassOperation op = cfg.getMetaThreadMassOperationsConfig().getMassOperation(folderId);
            // A folder with no operation entry leaves massOperationConfiguration as it was.
            if (op != null) {
                massOperationConfiguration = unread
                        ? op.getConfigurationWithUnread()
                        : op.getConfigurationWithoutUnread();
            }
        }
    }
}
