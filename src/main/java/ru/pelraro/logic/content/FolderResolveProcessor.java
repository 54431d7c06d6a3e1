/*
 * Reports a folder that cannot be resolved by showing an error message that names it through the
 * app's error reporter. Nothing is shown when there is no host or when the folder id has no name.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.util.reporter.AppReporter;

public class FolderResolveProcessor extends AccessProcessor<FolderResolveProcessor.Host> {

    private static final long serialVersionUID = -2711567871651829727L;

    public void onCannotResolveFolder(long folderId) {
        Host host = getHost();
        if (host != null) {
            Context context = host.getContext();
            // The name comes from the host's context, and the same context loads the message
            // resource.
            String folderName = MailBoxFolder.getName(context, folderId);
            if (folderName != null) {
                String errorMessageText = context.getResources().getString(R.string.cannot_find_folder, folderName);
                AppReporter.getErrorReporter(context).createBuilder().withMessage(errorMessageText).show();
            }
        }
    }

    public interface Host {

        Context getContext();
    }
}
