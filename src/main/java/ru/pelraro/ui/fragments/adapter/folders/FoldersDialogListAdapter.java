/*
 * Lists mailbox folders and enables a row only when its folder is allowed. A folder is blocked if
 * its id was passed to the constructor, or if FolderGrantsManager knows it and it lacks the MOVE
 * grant. isEnabled decides this, and populateHolder applies the result to the row view.
 */
package ru.pelraro.ui.fragments.adapter.folders;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.ui.fragments.adapter.folders.base.BaseFoldersListAdapter;

public class FoldersDialogListAdapter extends BaseFoldersListAdapter<MailBoxFolder, BaseFoldersListAdapter.Holder> {
    /**
     * Filled by copying the constructor argument, so later changes to the caller's list have no
     * effect. A null argument leaves it empty.
     */
    private final List<Long> disabledFolderIds = new ArrayList<>();

    public FoldersDialogListAdapter(Context context, List<Long> disabledFolderIds) {
        super(context, R.layout.folder_move_list_item);
        if (disabledFolderIds != null) {
            this.disabledFolderIds.addAll(disabledFolderIds);
        }
    }

    private boolean isMovable(long folderId) {
        // Folders unknown to FolderGrantsManager count as movable; known ones need the MOVE grant.
        return FolderGrantsManager.isKnownFolder(folderId)
                ? FolderGrantsManager.hasGrant(folderId, GrantsEnum.MOVE)
                : true;
    }

    @Override
    protected Holder createHolder(View view) {
        return new Holder();
    }

    @Override
    public boolean isEnabled(int position) {
        long folderId = getItem(position).getId();
        return !disabledFolderIds.contains(folderId) && isMovable(folderId);
    }

    @Override
    protected void populateHolder(@NonNull MailBoxFolder folder, View convertView, int position, Holder holder) {
        super.populateHolder(folder, convertView, position, holder);
        // Applies the same rule to the row view itself.
        convertView.setEnabled(isEnabled(position));
    }
}
