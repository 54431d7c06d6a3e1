/*
 * Compose screen that hands the whole intent extras bundle to an EditNewMailFragment, and lets its
 * window dismiss the keyguard so it can appear over the lock screen.
 */
package ru.pelraro.ui.writemail;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.newmail.EditNewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "EditNewMailActivity")
@AndroidEntryPoint
public class EditNewMailActivity extends Hilt_EditNewMailActivity {

    @Override
    protected NewMailFragment createFragment(@NonNull WayToOpenNewEmail wayToOpen) {
        // getExtras() returns null when the intent carries no extras, and that null is passed on
        // as is.
        return EditNewMailFragment.newInstance(getIntent().getExtras());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is added after the base setup has run; on a secure lock screen the system still
        // asks the user to unlock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }
}
