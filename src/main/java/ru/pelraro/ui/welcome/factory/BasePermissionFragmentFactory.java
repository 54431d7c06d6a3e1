package ru.pelraro.ui.welcome.factory;

import com.my.mail.R;

/**
 * Fixes the title and makes every permission step mandatory; subclasses still supply the fragment
 * and whether their permission is still needed.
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

    /**
     * A permission step comes next only while its permission is still to be granted.
     */
    @Override
    public boolean isNextAllowed() {
        return isPermissionNeeded();
    }

    public abstract boolean isPermissionNeeded();
}
