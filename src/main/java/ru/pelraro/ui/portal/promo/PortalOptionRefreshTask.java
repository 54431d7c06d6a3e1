/*
 * Wraps a portal option view in a Runnable; running it calls the view's static refreshOption.
 */
package ru.pelraro.ui.portal.promo;

public final class PortalOptionRefreshTask implements Runnable {
    public final PortalOptionView view;

    public PortalOptionRefreshTask(PortalOptionView portalOptionView) {
        this.view = portalOptionView;
    }

    @Override
    public final void run() {
        PortalOptionView.refreshOption(this.view);
    }
}
