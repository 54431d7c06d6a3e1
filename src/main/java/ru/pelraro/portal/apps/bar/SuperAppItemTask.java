/*
 * Runnable that holds one bar view and one item and, when run, passes both to the view's static
 * scheduleDeselect method; it does no work of its own.
 */
package ru.pelraro.portal.apps.bar;

import ru.pelraro.portal.apps.bar.model.SuperAppItem;

public final class SuperAppItemTask implements Runnable {
    public final SuperAppBarView appBarView;
    public final SuperAppItem item;

    public SuperAppItemTask(SuperAppBarView appBarView, SuperAppItem item) {
        this.appBarView = appBarView;
        this.item = item;
    }

    @Override
    public final void run() {
        SuperAppBarView.scheduleDeselect(appBarView, item);
    }
}
