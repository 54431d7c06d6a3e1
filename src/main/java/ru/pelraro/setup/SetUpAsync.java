/*
 * Runs a subclass's setup step off the main thread through an AsyncTask. The task holds the
 * application only weakly and skips the step if the application has been collected.
 */
package ru.pelraro.setup;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import ru.pelraro.MailApplication;

public abstract class SetUpAsync implements SetUp {

    public abstract void runInBackground(MailApplication application);

    @Override
    public void setUp(MailApplication application) {
        // Tasks started with execute share AsyncTask's default serial executor, so background
        // steps from different subclasses run one at a time.
        new SetUpAsyncTask(application).execute();
    }

    private class SetUpAsyncTask extends AsyncTask<Void, Void, Void> {

        private final WeakReference<MailApplication> applicationRef;

        private SetUpAsyncTask(MailApplication application) {
            applicationRef = new WeakReference<>(application);
        }

        @Override
        protected Void doInBackground(Void[] params) {
            MailApplication application = applicationRef.get();
            if (application != null) {
                runInBackground(application);
            }
            return null;
        }
    }
}
