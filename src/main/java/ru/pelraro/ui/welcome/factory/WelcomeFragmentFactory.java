/*
 * Welcome step that shows a new WelcomeFragment under the add-your-email title; unlike the
 * permission steps, it can be skipped and is always allowed to come next.
 */
package ru.pelraro.ui.welcome.factory;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.WelcomeFragment;

public class WelcomeFragmentFactory extends FragmentFactory {
    @Override
    public Fragment createFragment() {
        return new WelcomeFragment();
    }

    @Override
    public int getTitleRes() {
        return R.string.add_your_email;
    }

    @Override
    public boolean isSkippable() {
        return true;
    }

    @Override
    public boolean isNextAllowed() {
        return true;
    }
}
