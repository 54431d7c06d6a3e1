/*
 * Provides three shared FilteringStrategy<Event> instances. One leaves events unchanged. One
 * passes each message through every registered Constraint in turn. The third does the same but
 * throws as soon as any constraint alters the message. Each getter returns the same instance every
 * time, so constraints added to a strategy stay for the life of the process.
 */
package ru.pelraro.util.log;

import java.util.concurrent.ConcurrentHashMap;

class FilteringStrategies {

    private static final FilteringStrategy<Event> sNonModifyingFilteringStrategy = new NonModifyingStrategy();

    private static final FilteringStrategy<Event> sFilterSensitiveDataStrategy = new FilterSensitiveDataStrategy();

    private static final FilteringStrategy<Event> sFatalSensitiveDataStrategy = new FatalSensitiveDataStrategy();

    static FilteringStrategy<Event> getFatalSensitiveDataStrategy() {
        return sFatalSensitiveDataStrategy;
    }

    static FilteringStrategy<Event> getFilterSensitiveDataStrategy() {
        return sFilterSensitiveDataStrategy;
    }

    static FilteringStrategy<Event> getNonModifyingFilteringStrategy() {
        return sNonModifyingFilteringStrategy;
    }

    public static class LogConstraintViolationException extends IllegalArgumentException {
        public LogConstraintViolationException(String logMsg, FilteringStrategy.Constraint violatedConstraint) {
            // The full offending message is embedded in the exception text.
            super("Log msg contains restricted value. " + violatedConstraint + " Log msg: {" + logMsg + "}");
        }
    }

    /**
     * Wraps each constraint as it is added, so every stored constraint is a PunishingConstraint
     * and filtering fails at the first one that changes the message.
     */
    private static class FatalSensitiveDataStrategy extends FilterSensitiveDataStrategy {
        @Override
        public void addConstraint(FilteringStrategy.Constraint constraint) {
            super.addConstraint(new PunishingConstraint(constraint));
        }

        private static class PunishingConstraint implements FilteringStrategy.Constraint {
            private final FilteringStrategy.Constraint mConstraint;

            private PunishingConstraint(FilteringStrategy.Constraint constraint) {
                mConstraint = constraint;
            }

            /**
             * Runs the wrapped constraint and treats any change as a violation. The error is
             * written to the platform log under "SensitiveData" and then thrown, so the message is
             * neither returned nor rewritten.
             */
            @Override
            public String apply(String src) {
                String result = mConstraint.apply(src);
                if (!result.equals(src)) {
                    IllegalArgumentException e = new LogConstraintViolationException(src, mConstraint);
                    android.util.Log.e("SensitiveData", "Violation", e);
                    throw e;
                }
                return result;
            }
        }
    }

    static class FilterSensitiveDataStrategy implements FilteringStrategy<Event> {

        /**
         * Keyed by hashCode(), so a second constraint whose hash matches a stored one is ignored
         * even when the two are not equal.
         */
        private final ConcurrentHashMap<Integer, FilteringStrategy.Constraint> mConstraints = new ConcurrentHashMap<Integer, FilteringStrategy.Constraint>();

        /**
         * Copied array that filter() reads without locking; volatile so readers see each newly
         * published array whole.
         */
        private volatile FilteringStrategy.Constraint[] mLatestConstraintsSnapshot = new FilteringStrategy.Constraint[0];

        @Override
        public void addConstraint(FilteringStrategy.Constraint constraint) {
            if (mConstraints.putIfAbsent(constraint.hashCode(), constraint) == null) {
                // Rebuilds are serialized, so each published snapshot is a full copy of the map at
                // that moment.
                synchronized (mConstraints) {
                    mLatestConstraintsSnapshot = mConstraints.values()
                            .toArray(new FilteringStrategy.Constraint[0]);
                }
            }
        }

        /**
         * Applies the constraints in snapshot order, feeding each one's output to the next; a null
         * message skips filtering. The result goes back through setMessage, so it is again cut to
         * the message limit.
         */
        @Override
        public Event filter(Event logEvent) {
            String log = logEvent.getMessage();
            if (log != null) {
                FilteringStrategy.Constraint[] constraints = mLatestConstraintsSnapshot;
                for (FilteringStrategy.Constraint constraint : constraints) {
                    log = constraint.apply(log);
                }
                logEvent.setMessage(log);
            }
            return logEvent;
        }

        FilteringStrategy.Constraint[] getConstraints() {
            return mLatestConstraintsSnapshot;
        }
    }

    /**
     * addConstraint discards its argument, so nothing added while this strategy is active is kept.
     */
    private static class NonModifyingStrategy implements FilteringStrategy<Event> {
        @Override
        public void addConstraint(FilteringStrategy.Constraint constraint) {}

        @Override
        public Event filter(Event logEvent) {
            return logEvent;
        }
    }

}
