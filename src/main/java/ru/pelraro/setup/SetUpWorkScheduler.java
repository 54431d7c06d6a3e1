package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.march.internal.work.WorkScheduler;
import androidx.work.WorkManager;
import ru.pelraro.march.internal.work.WorkSchedulerImpl;

/**
 * Schedules the app's background work (sync, pushes, backups) with WorkManager, which the application configures.
 */
class SetUpWorkScheduler extends SetUpService<WorkScheduler> {

    SetUpWorkScheduler() {
        super(WorkScheduler.class);
    }

    @Override
    public WorkScheduler createService(MailApplication application) {
        return new WorkSchedulerImpl(WorkManager.getInstance(application));
    }
}
