/*
 * Base shared-preference listener for fragment cores: each change whose key carries a login after
 * one of the thread, meta-thread or to-myself prefixes is passed on as that login, and null or
 * other keys are ignored.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.SharedPreferences;
import android.text.TextUtils;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;

public abstract class ThreadPreferenceChangeListener<T extends AbstractAccessFragmentCore>
        extends FragmentPrefChangeListener<T> {

    protected ThreadPreferenceChangeListener(T core) {
        super(core);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key == null) {
            return;
        }

        String login = ThreadPreferenceActivity.getLoginFromKey(key);
        if (!TextUtils.isEmpty(login)) {
            onThreadKeyChanged(login);
        }
    }

    /**
     * Receives only the login, so it cannot tell which of the three settings changed.
     */
    protected abstract void onThreadKeyChanged(String login);

}
