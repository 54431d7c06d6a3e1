/*
 * Describes one welcome-flow step: its fragment, title string resource, whether it can be skipped
 * and whether it may come next.
 */
package ru.pelraro.ui.welcome.factory;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

public abstract class FragmentFactory {

    public abstract Fragment createFragment();

    @StringRes
    public abstract int getTitleRes();

    public abstract boolean isSkippable();

    public abstract boolean isNextAllowed();
}
