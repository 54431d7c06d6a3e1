/*
 * Tracks activities per Android task as stacks of entries, each with a lifecycle phase, and
 * derives from them the resumed top activity, the app's foreground or background state, and
 * listener notifications. Each lifecycle callback updates its activity's entry, then either
 * recomputes the top activity or compares the background state before and after the change to fire
 * visibility events. Entries carry a numeric token saved into the instance state bundle, so an
 * activity recreated after a configuration change reattaches to its old entry instead of pushing a
 * new one. Apart from the listener lists, the state is plain mutable fields with no locking.
 */
package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "LifecycleHandler", logLevel = Level.D)
public class StackedActivityLifecycleHandler implements ActivityLifecycleHandler {

    private static final Log log = Log.getLog(StackedActivityLifecycleHandler.class);
    /**
     * Bundle key under which an entry's token is saved in onActivitySaveInstanceState and read
     * back in attachActivity.
     */
    private static final String EXTRA_TOKEN = "extra_lifecycle_token";

    /**
     * Activity last told it gained top state; held weakly so it does not keep the activity from
     * being collected, and cleared by updateTopActivity once it stops being the resumed head of
     * topTask.
     */
    @Nullable
    private WeakReference<Activity> topActivityRef;
    private final long startTimeMillis = System.currentTimeMillis();
    private final CopyOnWriteArrayList<AppVisibilityListener> visibilityListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ActivityCreatedListener> activityCreatedListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<ActivityStartedListener> activityStartedListeners = new CopyOnWriteArrayList<>();
    /**
     * Tokens start at construction time and rise by one per new entry, so entries created by this
     * instance never share a token.
     */
    private long tokenCounter = startTimeMillis;

    /**
     * Keyed by Activity.getTaskId(); a task is removed in onActivityDestroyed once its last entry
     * is detached.
     */
    private Map<Integer, Task> tasks = new HashMap<>();
    /**
     * Task of the most recently resumed activity, or of the first created or started activity
     * while none is set.
     */
    @Nullable
    private Task topTask = null;

    /**
     * One activity slot in a task; the slot survives a configuration change and is handed to the
     * recreated activity.
     */
    private static class StackEntry {

        private final long timestamp;
        private final long startTime;
        private LifecyclePhase phase;
        /**
         * Null until setActivity; attachActivity sets it right after creating the entry.
         */
        private WeakReference<Activity> activityRef;

        public StackEntry(long timestamp, long startTime) {
            this.timestamp = timestamp;
            this.startTime = startTime;
            phase = LifecyclePhase.CREATED;
        }

        public Activity getActivity() {
            return activityRef.get();
        }

        public LifecyclePhase getPhase() {
            return phase;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setActivity(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        public void setPhase(LifecyclePhase phase) {
            this.phase = phase;
        }

        @Override
        public String toString() {
            Activity activity = activityRef.get();
            String activityName = activity != null ? activity.getClass().getSimpleName() : "null";
            String taskId = activity != null ? String.valueOf(activity.getTaskId()) : "no task id";
            return String.format("[%d] %10s %s taskId:%s", timestamp - startTime, phase, activityName, taskId);
        }
    }

    /**
     * Stack of entries for one task, newest first: push adds at the head and peek reads it, so the
     * head is the most recently created activity still attached.
     */
    protected class Task {

        private final LinkedList<StackEntry> entries = new LinkedList<>();
        private final int taskId;

        private Task(int taskId) {
            this.taskId = taskId;
        }

        /**
         * Removes only the first entry holding this activity, matched by identity.
         */
        private void removeActivity(Activity activity) {
            Iterator<StackEntry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                StackEntry stackEntry = iterator.next();
                if (stackEntry.getActivity() == activity) {
                    iterator.remove();
                    break;
                }
            }
        }

        @Nullable
        private StackEntry findEntryByToken(long timestamp) {
            for (StackEntry entry : entries) {
                if (entry.getTimestamp() == timestamp) {
                    return entry;
                }
            }
            return null;
        }

        @Nullable
        private StackEntry findEntryByActivity(Activity activity) {
            for (StackEntry entry : entries) {
                if (entry.getActivity() == activity) {
                    return entry;
                }
            }
            return null;
        }

        private void pushEntry(StackEntry entry) {
            entries.push(entry);
        }

        private void updatePhase(Activity activity, LifecyclePhase newPhase) {
            StackEntry stackEntry = findEntryByActivity(activity);
            if (stackEntry != null) {
                stackEntry.setPhase(newPhase);
            }
        }

        public int getTaskId() {
            return taskId;
        }

        public boolean isTopResumed(Activity activity) {
            // True only when the head entry holds this exact activity and is RESUMED; a resumed
            // activity lower in the stack gives false.
            StackEntry lazy = entries.peek();
            return lazy != null && lazy.getActivity() == activity && lazy.getPhase() == LifecyclePhase.RESUMED;
        }

        /**
         * STARTED, RESUMED and RECREATING all count as visible here; an empty task returns true,
         * so it never keeps the app in the foreground.
         */
        public boolean isAllCreated() {
            for (StackEntry entry : entries) {
                if (entry.getPhase() != LifecyclePhase.CREATED) {
                    return false;
                }
            }
            return true;
        }

        public boolean isEmpty() {
            return entries.isEmpty();
        }

        /**
         * If the bundle carries a token matching an entry in this task, that entry keeps its phase
         * and stack position and gets the new activity; otherwise a fresh entry with the next
         * token goes on top. After a process restart the map starts empty, so a saved token
         * matches nothing and a new entry is pushed.
         */
        public void attachActivity(Activity activity, Bundle savedInstanceState) {
            StackEntry foundEntry = null;
            if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_TOKEN)) {
                foundEntry = findEntryByToken(savedInstanceState.getLong(EXTRA_TOKEN));
            }
            if (foundEntry == null) {
                foundEntry = new StackEntry(nextToken(), startTimeMillis);
                pushEntry(foundEntry);
            }
            foundEntry.setActivity(activity);
        }

        public void detachActivity(Activity activity) {
            // During a configuration change the entry stays, so the recreated activity can reclaim
            // it through its token.
            if (!activity.isChangingConfigurations()) {
                removeActivity(activity);
            }
        }

        /**
         * A paused activity is still visible, so it drops back to STARTED; there is no separate
         * paused phase.
         */
        public void markPaused(Activity activity) {
            updatePhase(activity, LifecyclePhase.STARTED);
        }

        public void markResumed(Activity activity) {
            updatePhase(activity, LifecyclePhase.RESUMED);
        }

        public void saveToken(Activity activity, Bundle outState) {
            StackEntry stackEntry = findEntryByActivity(activity);
            if (stackEntry != null) {
                outState.putLong(EXTRA_TOKEN, stackEntry.getTimestamp());
            }
        }

        public void markStarted(Activity activity) {
            updatePhase(activity, LifecyclePhase.STARTED);
        }

        /**
         * RECREATING keeps an activity stopped for recreation out of CREATED, so isInBackground
         * stays false and no background event fires during the change.
         */
        public void markStopped(Activity activity) {
            LifecyclePhase newPhase = activity.isChangingConfigurations()
                    ? LifecyclePhase.RECREATING
                    : LifecyclePhase.CREATED;
            updatePhase(activity, newPhase);
        }

        @Nullable
        public Activity getTopActivity() {
            StackEntry lazy = entries.peek();
            return lazy != null ? lazy.getActivity() : null;
        }
    }

    /**
     * Works in two steps: first it drops the held top activity if it was collected or is no longer
     * the resumed head of topTask, telling it that it lost top state; then, if topTask's head is
     * resumed and differs from the held one, it tells that activity it gained top state and holds
     * it. Example: with A resumed, A's pause makes A lose top state; B is then created and pushed,
     * and its resume makes it gain top state.
     */
    private void updateTopActivity() {
        if (topActivityRef != null) {
            Activity activity = topActivityRef.get();
            if (activity != null) {
                if (topTask == null || !topTask.isTopResumed(activity)) {
                    notifyTopStateLost(activity);
                    this.topActivityRef = null;
                }
            } else {
                // The activity is null here, so the instanceof check makes the notify call a no-op
                // and only the reference is cleared.
                notifyTopStateLost(activity);
                this.topActivityRef = null;
            }
        }

        if (topTask != null) {
            Activity activity = topTask.getTopActivity();
            // The inequality check prevents a repeated onTopStateGained for the activity already
            // held.
            if ((topActivityRef == null || topActivityRef.get() != activity) && activity != null && topTask.isTopResumed(activity)) {
                notifyTopStateGained(activity);
                topActivityRef = new WeakReference<Activity>(activity);
            }
        }
    }

    @Nullable
    private Task findTaskContaining(Activity activity) {
        for (Task task : tasks.values()) {
            if (task.findEntryByActivity(activity) != null) {
                return task;
            }
        }
        return null;
    }

    private long nextToken() {
        return tokenCounter++;
    }

    /**
     * The name is right-aligned in 30 columns and the event left-aligned in 11, so successive log
     * lines line up.
     */
    private void logEvent(Activity activity, String event) {
        log.d(String.format("%30s %-11s taskId:%d, identity: @%d",
                activity.getClass().getSimpleName(),
                event,
                activity.getTaskId(),
                System.identityHashCode(activity)));
    }

    private enum LifecyclePhase {
        CREATED, STARTED, RESUMED, RECREATING
    }

    private void notifyActivityCreated(Activity activity) {
        for (ActivityCreatedListener listener : activityCreatedListeners) {
            listener.onActivityCreated(activity);
        }
    }

    private void notifyTopStateLost(Activity activity) {
        if (activity instanceof OnTopStateListener) {
            ((OnTopStateListener) activity).onTopStateLost();
        }
    }

    private void notifyTopStateGained(Activity activity) {
        if (activity instanceof OnTopStateListener) {
            ((OnTopStateListener) activity).onTopStateGained();
        }
    }

    private void notifyActivityStarted(Activity activity) {
        for (ActivityStartedListener listener : activityStartedListeners) {
            listener.onActivityStarted(activity);
        }
    }

    private void notifyBackground(Activity activity) {
        for (AppVisibilityListener listener : visibilityListeners) {
            listener.onBackground(activity);
        }
    }

    private void notifyForeground(Activity activity) {
        for (AppVisibilityListener listener : visibilityListeners) {
            listener.onForeground(activity);
        }
    }

    /**
     * Lookups through this insert an empty task when none exists; isAllCreated treats such a task
     * as background.
     */
    private Task getOrCreateTask(int taskId) {
        Task task = tasks.get(taskId);
        if (task == null) {
            task = new Task(taskId);
            tasks.put(taskId, task);
        }
        return task;
    }

    private void removeTask(Task task) {
        tasks.remove(task.getTaskId());
    }

    @Override
    public boolean isActivityResumed(Activity activity) {
        // Uses getOrCreateTask, so querying an untracked activity leaves an empty task in the map
        // and returns false.
        Task task = getOrCreateTask(activity.getTaskId());
        StackEntry stackEntry = task.findEntryByActivity(activity);
        return stackEntry != null && stackEntry.getPhase() == LifecyclePhase.RESUMED;
    }

    @Override
    public void removeActivityStartedListener(ActivityStartedListener activityStartedListener) {
        activityStartedListeners.remove(activityStartedListener);
    }

    @Override
    public <T> T applyToTopActivity(ActivityAction<T> action) {
        // Passes the held reference itself, which is null when no top activity is tracked.
        return action.apply(this.topActivityRef);
    }

    @Override
    public boolean isTopActivity(Activity activity) {
        return topTask != null && topTask.isTopResumed(activity);
    }

    @Override
    public void addActivityStartedListener(ActivityStartedListener activityStartedListener) {
        activityStartedListeners.add(activityStartedListener);
    }

    @Override
    public void addActivityCreatedListener(ActivityCreatedListener activityCreatedListener) {
        activityCreatedListeners.add(activityCreatedListener);
    }

    @Override
    public void addAppVisibilityListener(AppVisibilityListener appVisibilityListener) {
        visibilityListeners.add(appVisibilityListener);
    }

    @Override
    public void removeAppVisibilityListener(AppVisibilityListener appVisibilityListener) {
        visibilityListeners.remove(appVisibilityListener);
    }

    @Override
    public boolean isInBackground() {
        // True when no entry in any task has got past CREATED, including when there are no tasks
        // at all.
        for (Task task : tasks.values()) {
            if (!task.isAllCreated()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void removeActivityCreatedListener(ActivityCreatedListener activityCreatedListener) {
        activityCreatedListeners.remove(activityCreatedListener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        logEvent(activity, "created");
        Task task = getOrCreateTask(activity.getTaskId());
        // The first created activity sets topTask; later creations leave it to onActivityResumed.
        if (topTask == null) {
            topTask = task;
        }
        task.attachActivity(activity, bundle);
        notifyActivityCreated(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logEvent(activity, "destroyed");
        Task task = findTaskContaining(activity);
        if (task != null) {
            task.detachActivity(activity);
            // Re-evaluates the top reference against the stack without the removed entry, before
            // an emptied task is dropped.
            updateTopActivity();
            if (task.isEmpty()) {
                removeTask(task);
                if (topTask == task) {
                    topTask = null;
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logEvent(activity, "paused");
        Task task = getOrCreateTask(activity.getTaskId());
        task.markPaused(activity);
        updateTopActivity();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logEvent(activity, "resumed");
        // Resuming makes the activity's task the top task, which is how topTask follows a switch
        // between tasks.
        topTask = getOrCreateTask(activity.getTaskId());
        topTask.markResumed(activity);
        updateTopActivity();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        logEvent(activity, "saved state");
        Task task = getOrCreateTask(activity.getTaskId());
        task.saveToken(activity, outState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logEvent(activity, "started");
        // Sampled before markStarted so the transition can be detected. Example: with every entry
        // CREATED, starting one activity flips isInBackground from true to false and fires
        // onForeground, and ActivityStartedListeners are not told about that start; they only hear
        // of starts while the app is already in the foreground.
        boolean wasInBackground = isInBackground();
        Task task = getOrCreateTask(activity.getTaskId());
        if (topTask == null) {
            topTask = task;
        }
        task.markStarted(activity);
        if (wasInBackground && !isInBackground()) {
            notifyForeground(activity);
        } else if (!isInBackground()) {
            notifyActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logEvent(activity, "stopped");
        // Looks the task up by entry rather than by task id, so a stop for an untracked activity
        // is ignored.
        Task task = findTaskContaining(activity);
        if (task != null) {
            boolean wasInBackground = isInBackground();
            task.markStopped(activity);
            // Background fires only on the stop that leaves every entry CREATED; a configuration
            // change stops into RECREATING and fires nothing.
            if (!wasInBackground && isInBackground()) {
                notifyBackground(activity);
            }
        }
    }

    public interface ActivityStartedListener {
        void onActivityStarted(Activity activity);
    }

    public interface ActivityCreatedListener {
        void onActivityCreated(Activity activity);
    }

    public interface AppVisibilityListener {
        void onBackground(Activity activity);
        void onForeground(Activity activity);
    }
}
