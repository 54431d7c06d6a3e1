/*
 * Avatar-source selection dialog that stores the offered actions, the title and the mailbox
 * profile in its arguments, and returns the profile in the result intent so that the receiver
 * knows which account the choice is for.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.dialogs.ArraySelectionDialog;

public class AvatarSourceDialog extends ArraySelectionDialog {
    /**
     * Puts the action array under "actions" and the title under "title_res_id". The profile goes
     * under "EXTRA_PROFILE", the same key that configureResultIntent reads back.
     */
    protected static Bundle createArguments(int titleResId, MailboxProfile mailboxProfile, ActionEnum[] actionEnumArr) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("actions", actionEnumArr);
        arguments.putInt("title_res_id", titleResId);
        arguments.putSerializable("EXTRA_PROFILE", mailboxProfile);
        return arguments;
    }

    public static AvatarSourceDialog newInstance(int titleResId, MailboxProfile mailboxProfile, ActionEnum... actionEnumArr) {
        AvatarSourceDialog avatarSourceDialog = new AvatarSourceDialog();
        avatarSourceDialog.setArguments(createArguments(titleResId, mailboxProfile, actionEnumArr));
        return avatarSourceDialog;
    }

    @Override
    protected void configureResultIntent(Intent intent, int position) {
        intent.putExtra("EXTRA_PROFILE", getArguments().getSerializable("EXTRA_PROFILE"));
    }
}
