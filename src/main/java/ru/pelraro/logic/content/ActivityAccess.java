/*
 * Wraps a BaseMailActivity and lets callers check that it is ready before they touch it. If it is
 * not ready, the check reports the problem as an AccessibilityException.
 */
package ru.pelraro.logic.content;

import ru.pelraro.ui.BaseMailActivity;

public class ActivityAccess implements Accessibility {

    private BaseMailActivity activity;

    public ActivityAccess(BaseMailActivity activity) {
        this.activity = activity;
    }

    /**
     * Check if attached activity is ready
     *
     * @throws NotResumedException if hosting Activity is not ready
     */
    public void ensureActivityResumed() throws AccessibilityException {
        if (!activity.isViewReady()) {
            throw new NotResumedException(activity.getClass().getName());
        }
    }

    /**
     * Holds only the activity's class name, which appears in toString. The constructor sets no
     * message, so getMessage returns null.
     */
    public static class NotResumedException extends AccessibilityException {

        private static final long serialVersionUID = 7382991207582821361L;
        private final String mActivityName;

        public NotResumedException(String activityName) {
            mActivityName = activityName;
        }

        @Override
        public String toString() {
            return "NotResumedException{" +
                    "mActivityName='" + mActivityName + '\'' +
                    '}';
        }

    }
}
