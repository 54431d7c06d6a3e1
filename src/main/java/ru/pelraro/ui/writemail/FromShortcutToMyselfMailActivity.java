/*
 * Compose screen, opened from a shortcut, for writing mail to oneself; it extends WriteActivity
 * directly.
 */
package ru.pelraro.ui.writemail;

import androidx.annotation.NonNull;

import ru.pelraro.ui.fragments.mailbox.newmail.FromShortcutToMyselfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "FromShortcutToMyselfMailActivity")
public class FromShortcutToMyselfMailActivity extends WriteActivity {

    @Override
    protected NewMailFragment createFragment(@NonNull WayToOpenNewEmail wayToOpen) {
        // The activity itself is handed to the fragment, and the opening mode is ignored.
        return FromShortcutToMyselfMailFragment.newInstance(this);
    }
}
