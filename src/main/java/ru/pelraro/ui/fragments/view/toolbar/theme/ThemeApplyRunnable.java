/*
 * A Runnable that, when run, passes its stored toolbar animator and theme to
 * ThemeToolbarAnimator.startThemeChange. This lets the theme change be scheduled anywhere a
 * Runnable is accepted.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme;

import ru.pelraro.portal.kit.theme.ThemeBean;

public final /* synthetic */ class ThemeApplyRunnable
implements Runnable {

    public final ThemeToolbarAnimator toolbarAnimator;
    public final ThemeBean theme;

    public ThemeApplyRunnable(ThemeToolbarAnimator toolbarAnimator, ThemeBean themeBean) {
        this.toolbarAnimator = toolbarAnimator;
        this.theme = themeBean;
    }

    @Override
    public final void run() {
        ThemeToolbarAnimator.startThemeChange(this.toolbarAnimator, this.theme);
    }
}
