/*
 * Compose screen whose fragment is prefilled from NewMailParameters read out of the launching
 * intent. createFragment reads the parameters and passes them, with the opening mode, to
 * createNewMailFragment, a hook that subclasses override to supply another fragment type. After
 * the base onCreate, it raises a ChangeAccountAccessEvent for the access fragment.
 */
package ru.pelraro.ui.writemail;

import android.os.Bundle;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.mailbox.newmail.FilledMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FilledMailActivity")
@AndroidEntryPoint
public class FilledMailActivity extends Hilt_FilledMailActivity {

    @Override
    protected NewMailFragment createFragment(@NonNull WayToOpenNewEmail wayToOpen) {
        return createNewMailFragment(getNewMailParameters(), wayToOpen);
    }

    protected NewMailParameters getNewMailParameters() {
        // A missing extra yields null, which goes on to the fragment unchanged; a value of another
        // type throws ClassCastException here.
        return (NewMailParameters) getIntent().getSerializableExtra("extra_new_mail_params");
    }

    protected NewMailFragment createNewMailFragment(NewMailParameters newMailParameters, @NonNull WayToOpenNewEmail wayToOpen) {
        return FilledMailFragment.newInstance(newMailParameters, wayToOpen, MailAppDependencies.analytics(getApplicationContext()));
    }

    public boolean isPreviousFolderDrafts() {
        // A missing extra reads as -1; the result is true only when the stored value equals
        // FOLDER_ID_SENT.
        return getIntent().getLongExtra("previous_folder", -1L) == MailBoxFolder.FOLDER_ID_SENT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
    }
}
