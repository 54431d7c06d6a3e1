/*
 * Wraps the portal activity in a Runnable; running it calls the activity's static runStartTask.
 */
package ru.pelraro.ui.portal;

public final class MailPortalStartTask implements Runnable {
    public final MailPortalActivity activity;

    public MailPortalStartTask(MailPortalActivity mailPortalActivity) {
        this.activity = mailPortalActivity;
    }

    @Override
    public final void run() {
        MailPortalActivity.runStartTask(this.activity);
    }
}
