/*
 * Wraps a tasks portal option view in a Runnable; running it calls the view's static refreshOption
 * for that view.
 */
package ru.pelraro.ui.portal.promo;

public final class TasksPortalOptionRefreshTask implements Runnable {
    public final TasksPortalOptionView view;

    public TasksPortalOptionRefreshTask(TasksPortalOptionView tasksPortalOptionView) {
        this.view = tasksPortalOptionView;
    }

    @Override
    public final void run() {
        TasksPortalOptionView.refreshOption(this.view);
    }
}
