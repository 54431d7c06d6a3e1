package ru.pelraro.ui.welcome.factory;

import com.my.mail.R;

/**
 * Fixes the title and makes every permission step mandatory; subclasses still supply the fragment
 * and whether Next is allowed.
 */
public abstract class BasePermissionFragmentFactory extends FragmentFactory {

    @Override
    public int getTitleRes() {
        return R.string.permission_activity_title;
    }

    @Override
    public boolean isSkippable() {
        return false;
    }
}
