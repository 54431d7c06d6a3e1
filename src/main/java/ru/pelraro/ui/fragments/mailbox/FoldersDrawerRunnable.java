/*
 * A Runnable that calls FoldersDrawer.setupAccessibility with the drawer and Bundle captured at
 * construction, so the Bundle reference is held until the task runs.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

public final class FoldersDrawerRunnable implements Runnable {
    public final FoldersDrawer drawer;
    public final Bundle bundle;

    public FoldersDrawerRunnable(FoldersDrawer drawer, Bundle bundle) {
        this.drawer = drawer;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        FoldersDrawer.setupAccessibility(this.drawer, this.bundle);
    }
}
