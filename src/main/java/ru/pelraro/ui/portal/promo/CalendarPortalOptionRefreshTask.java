/*
 * Wraps a calendar portal option view in a Runnable; running it calls the view's static
 * refreshOption for that view.
 */
package ru.pelraro.ui.portal.promo;

public final class CalendarPortalOptionRefreshTask implements Runnable {
    public final CalendarPortalOptionView view;

    public CalendarPortalOptionRefreshTask(CalendarPortalOptionView calendarPortalOptionView) {
        this.view = calendarPortalOptionView;
    }

    @Override
    public final void run() {
        CalendarPortalOptionView.refreshOption(this.view);
    }
}
