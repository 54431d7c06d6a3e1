/*
 * Base for reporters that show a user message as a snackbar or a toast. Builders collect text, a
 * period and an optional snackbar target through chained calls. show then tries the given
 * SnackbarUpdater, then the top activity if it is a SnackbarUpdater, and falls back to a toast
 * unless suppressed; when a toast is forced, it shows only the toast. The builder remembers where
 * the message went so that hide can take it back. The reporter holds the context and the lifecycle
 * handler that its builders share.
 */
package ru.pelraro.util.reporter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.uikit.reporter.Period;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

public abstract class BaseAppReporter<T extends ErrorBuilder> {
    private final Context context;

    private final ActivityLifecycleHandler lifecycleHandler;

    public BaseAppReporter(@NonNull Context context) {
        this.context = context;
        // The cast requires the passed context to be the MailApplication itself, not merely a
        // context belonging to it, otherwise it throws ClassCastException.
        this.lifecycleHandler = ((MailApplication) context).getLifecycleHandler();
    }

    @NonNull
    public abstract T createBuilder();

    public Context getContext() {
        return context;
    }

    public ActivityLifecycleHandler getLifecycleHandler() {
        return lifecycleHandler;
    }

    /**
     * Passed to applyToTopActivity. It records the activity that accepted the snackbar so that the
     * builder can remove the snackbar from that activity later.
     */
    private static class ShowOnTopAction implements ActivityLifecycleHandler.ActivityAction<Boolean> {

        private final SnackbarParams params;
        private SnackbarUpdater shownIn;

        private ShowOnTopAction(SnackbarParams params) {
            this.params = params;
        }

        @Override
        public Boolean apply(@Nullable WeakReference<Activity> weakReference) {
            // A null reference gives false. A cleared one also ends at false, because get returns
            // null and instanceof fails.
            if (weakReference == null) {
                return false;
            }
            Activity activity = weakReference.get();
            if (activity instanceof SnackbarUpdater && ((SnackbarUpdater) activity).addSnackbar(params)) {
                shownIn = (SnackbarUpdater) activity;
                return true;
            }
            return false;
        }
    }

    /**
     * The self-referencing T lets each chained setter return the subclass's builder type, so
     * subclass methods such as withoutSound stay reachable in a chain.
     */
    public static class BaseBuilder<T extends ErrorBuilder<T>> implements ErrorBuilder<T> {

        private final Context context;
        private final ActivityLifecycleHandler lifecycleHandler;
        /**
         * Short period unless withPeriod or withLongPeriod replaces it. The period gives both the
         * snackbar duration and the toast duration.
         */
        private Period period = SHORT.INSTANCE;
        private String text = null;
        /**
         * Optional explicit target, tried before the top activity.
         */
        private SnackbarUpdater snackbarUpdater = null;
        private boolean forceToast = false;
        private boolean suppressed = false;
        private SnackbarParams shownParams;
        private SnackbarUpdater shownIn;
        private Toast shownToast;

        public BaseBuilder(Context context, ActivityLifecycleHandler lifecycleHandler) {
            this.context = context;
            this.lifecycleHandler = lifecycleHandler;
        }

        @Override
        public void show() {
            // Built even when text is null, and the analytics report below is sent in that case
            // too, although nothing is displayed.
            final SnackbarParams params = new SnackbarParams()
                    .setMessage(text)
                    .setDuration(period.getSnackbarDuration(context));
            MailAppDependencies.analytics(context)
                    .sendUserAppReport();
            if (text != null) {
                // toast is the fallback when no snackbar could take the message
                if (forceToast || (!tryShowInSnackbar(params) && !tryShowOnTop(params) && !suppressed)) {
                    // Reached when forced, which skips both snackbar attempts, or when both
                    // attempts fail and suppressToast was not called. Example: suppressToast with
                    // no snackbar available shows nothing at all.
                    shownToast = Toast.makeText(context, text, period.getToastDuration());
                    shownToast.show();
                }
            }
        }

        @Override
        public T showToastAlways() {
            forceToast = true;
            return self();
        }

        @Override
        public T suppressToast() {
            suppressed = true;
            return self();
        }

        @Override
        public T withFormattedMessage(int msgResource, @NonNull Object... msgFormatArgs) {
            // Overwrites any earlier text, so the last message setter in a chain wins.
            text = context.getString(msgResource, msgFormatArgs);
            return self();
        }

        @Override
        public T withPeriod(Period period) {
            this.period = period;
            return self();
        }

        @Override
        public T withSnackbarUpdater(SnackbarUpdater snackbarUpdater) {
            this.snackbarUpdater = snackbarUpdater;
            return self();
        }

        @Override
        public T withMessage(String msg) {
            this.text = msg;
            return self();
        }

        @Override
        public T withMessageRes(int msgResource) {
            this.text = context.getString(msgResource);
            return self();
        }

        @Override
        public T withLongPeriod() {
            return withPeriod(LONG.INSTANCE);
        }

        /**
         * The unchecked cast holds only when the subclass binds T to its own type, as
         * AppErrorReporter.BuilderImpl does with Builder.
         */
        protected T self() {
            //noinspection unchecked
            return (T) this;
        }
        /**
         * Takes back what show() put up: the snackbar from the screen that took it, or the toast.
         */
        void hide() {
            // At most one of the two is set by a single show. Before show, or when nothing was
            // displayed, hide does nothing.
            if (shownIn != null) {
                shownIn.removeSnackbar(shownParams);
            }
            if (shownToast != null) {
                shownToast.cancel();
            }
        }

        private boolean tryShowInSnackbar(SnackbarParams params) {
            // Params and target are recorded only on success, so hide removes the exact params
            // object that was added.
            if (snackbarUpdater != null && snackbarUpdater.addSnackbar(params)) {
                shownParams = params;
                shownIn = snackbarUpdater;
                return true;
            }
            return false;
        }

        private boolean tryShowOnTop(SnackbarParams params) {
            ShowOnTopAction action = new ShowOnTopAction(params);
            // On success the action has stored the accepting activity, and it becomes the target
            // that hide removes the snackbar from.
            if (lifecycleHandler.applyToTopActivity(action)) {
                shownParams = params;
                shownIn = action.shownIn;
                return true;
            }
            return false;
        }
    }
}
