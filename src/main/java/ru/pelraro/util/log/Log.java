/*
 * Gives callers per-class or per-object loggers that turn d/e/i/v/w calls into tagged messages for
 * one shared handler. A logger's tag comes from the LogConfig annotation or a default, plus an
 * optional category in brackets and, for object loggers, the object's identity hash. Static
 * methods set that shared handler's list of handlers and its filtering strategy, which then apply
 * to every logger.
 */
package ru.pelraro.util.log;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class Log {

    /**
     * Maps each mode to one of the shared strategies from FilteringStrategies. Switching modes
     * doesn't carry constraints across, since each mode's strategy keeps its own set.
     */
    public enum ConstraintsMode {
        NON_MODIFY {
            @Override
            FilteringStrategy<Event> getStrategy() {
                return FilteringStrategies.getNonModifyingFilteringStrategy();
            }
        },
        FILTER {
            @Override
            FilteringStrategy<Event> getStrategy() {
                return FilteringStrategies.getFilterSensitiveDataStrategy();
            }
        },

        FATAL {
            @Override
            FilteringStrategy<Event> getStrategy() {
                return FilteringStrategies.getFatalSensitiveDataStrategy();
            }
        };

        abstract FilteringStrategy<Event> getStrategy();
    }

    static final String DBG_TAG_DEFAULT = "MailApplication";

    /**
     * Shared by every Log instance; all static setters act on it.
     */
    private static final CascadeLogHandler FIRST_LEVEL_HANDLER = new CascadeLogHandler();

    private final String mCategory;

    private final String mDefaultTag;

    private final String mIdentity;

    private Log(String tag, String category, String identity) {
        mDefaultTag = getTagString(tag, category, identity);
        mCategory = category;
        mIdentity = identity;
    }

    /**
     * Registered on the strategy the shared handler reports at call time, so a constraint added
     * before setConstraintMode stays with the earlier strategy. In NON_MODIFY it is discarded.
     */
    public static void addConstraint(FilteringStrategy.Constraint constraint) {
        FIRST_LEVEL_HANDLER.getFilteringStrategy().addConstraint(constraint);
    }

    public static void commit() {
        FIRST_LEVEL_HANDLER.commit();
    }

    public static Thread.UncaughtExceptionHandler createUncaughtExceptionHandler(Thread.UncaughtExceptionHandler prevHandler) {
        return new MailExceptionHandler(prevHandler);
    }

    /**
     * Walks from the object's class up through its superclasses, stopping before Object, and
     * returns the first LogConfig found. For C extends B extends A with only A annotated, A's
     * config is used; returns null when none is found.
     */
    private static @Nullable LogConfig findLogData(Object data) {
        Class<?> dataClass = data.getClass();
        while (dataClass != null) {
            if (dataClass == Object.class) {
                break;
            }
            LogConfig log = dataClass.getAnnotation(LogConfig.class);
            if (log != null) {
                return log;
            }
            dataClass = dataClass.getSuperclass();
        }
        return null;
    }

    /**
     * Reads the annotation on this class only, not on its superclasses, and passes no identity, so
     * the tag has no "@" part.
     */
    public static Log getLog(Class<?> cls) {
        LogConfig log = cls.getAnnotation(LogConfig.class);
        String tag = log == null ? DBG_TAG_DEFAULT : log.logTag();
        String category = log == null ? "" : log.logCategory();
        return new Log(tag, category, null);
    }

    /**
     * Unlike getLog(Class), searches superclasses and appends the object's identity hash, giving
     * tags like "A@12345".
     */
    public static Log getLog(Object data) {
        LogConfig log = findLogData(data);
        String tag = log == null ? DBG_TAG_DEFAULT : log.logTag();
        String category = log == null ? "" : log.logCategory();
        String identity = String.valueOf(System.identityHashCode(data));
        return new Log(tag, category, identity);
    }

    public static Log getLog(String tag) {
        return new Log(tag, "", null);
    }

    /**
     * Falls back to "OTHER" when the class is unannotated, whereas getLog(Class) falls back to the
     * default tag.
     */
    public static String getLogName(Class<?> cls) {
        LogConfig log = cls.getAnnotation(LogConfig.class);
        return log != null ? log.logTag() : "OTHER";
    }

    /**
     * Returns null when the class can't be loaded, isn't annotated, or its tag equals the default,
     * so only custom tags come back.
     */
    @Nullable
    public static String getLogName(String className) {
        try {
            Class<?> aClass = Class.forName(className);
            LogConfig log = aClass.getAnnotation(LogConfig.class);
            if (log == null) {
                return null;
            } else {
                String logName = log.logTag();
                if (DBG_TAG_DEFAULT.equals(logName)) {
                    return null;
                }
                return logName;
            }
        } catch (ClassNotFoundException ignored) {
            return null;
        }
    }

    /**
     * Example: category "net", tag "A" and identity "42" give "[net] A@42"; when both the category
     * and identity parts are skipped, the result is just "A".
     */
    private static String getTagString(String tag, String category, String identity) {
        StringBuilder tagString = new StringBuilder();
        if (!StringUtils.isEmpty(category)) {
            tagString.append("[").append(category).append("] ");
        }
        tagString.append(tag);
        if (!StringUtils.isEmpty(identity)) {
            tagString.append("@").append(identity);
        }
        return tagString.toString();
    }

    /**
     * Replaces the shared handler's strategy for all loggers at once.
     */
    public static void setConstraintMode(ConstraintsMode mode) {
        FIRST_LEVEL_HANDLER.setFilterStrategy(mode.getStrategy());
    }

    public static void setHandlers(List<LogHandler> handlers) {
        FIRST_LEVEL_HANDLER.setHandlers(handlers);
    }

    /**
     * Overloads without a tag use the tag computed once in the constructor. Overloads that take a
     * tag rebuild it with this logger's category and identity on every call.
     */
    public void d(String message) {
        FIRST_LEVEL_HANDLER.d(mDefaultTag, message);
    }

    /**
     * For example, a logger with category "net" and identity "42" called with tag "Sync" logs
     * under "[net] Sync@42".
     */
    public void d(String tag, String message) {
        FIRST_LEVEL_HANDLER.d(getTagString(tag, mCategory, mIdentity), message);
    }

    public void d(String tag, String message, Throwable tr) {
        FIRST_LEVEL_HANDLER.d(getTagString(tag, mCategory, mIdentity), message, tr);
    }

    public void d(String message, Throwable tr) {
        FIRST_LEVEL_HANDLER.d(mDefaultTag, message, tr);
    }

    public void e(String message) {
        FIRST_LEVEL_HANDLER.e(mDefaultTag, message);
    }

    public void e(String tag, String message) {
        FIRST_LEVEL_HANDLER.e(getTagString(tag, mCategory, mIdentity), message);
    }

    public void e(String tag, String message, Throwable tr) {
        FIRST_LEVEL_HANDLER.e(getTagString(tag, mCategory, mIdentity), message, tr);
    }

    public void e(String message, Throwable tr) {
        FIRST_LEVEL_HANDLER.e(mDefaultTag, message, tr);
    }

    public void i(String message) {
        FIRST_LEVEL_HANDLER.i(mDefaultTag, message);
    }

    public void i(String tag, String message) {
        FIRST_LEVEL_HANDLER.i(getTagString(tag, mCategory, mIdentity), message);
    }

    public void i(String tag, String message, Throwable tr) {
        FIRST_LEVEL_HANDLER.i(getTagString(tag, mCategory, mIdentity), message, tr);
    }

    public void i(String message, Throwable tr) {
        FIRST_LEVEL_HANDLER.i(mDefaultTag, message, tr);
    }

    public void v(String message) {
        FIRST_LEVEL_HANDLER.v(mDefaultTag, message);
    }

    public void v(String tag, String message) {
        FIRST_LEVEL_HANDLER.v(getTagString(tag, mCategory, mIdentity), message);
    }

    public void v(String tag, String message, Throwable tr) {
        FIRST_LEVEL_HANDLER.v(getTagString(tag, mCategory, mIdentity), message, tr);
    }

    public void v(String message, Throwable tr) {
        FIRST_LEVEL_HANDLER.v(mDefaultTag, message, tr);
    }

    public void w(String message) {
        FIRST_LEVEL_HANDLER.w(mDefaultTag, message);
    }

    public void w(String tag, String message) {
        FIRST_LEVEL_HANDLER.w(getTagString(tag, mCategory, mIdentity), message);
    }

    public void w(String tag, String message, Throwable tr) {
        FIRST_LEVEL_HANDLER.w(getTagString(tag, mCategory, mIdentity), message, tr);
    }

    public void w(String message, Throwable tr) {
        FIRST_LEVEL_HANDLER.w(mDefaultTag, message, tr);
    }
}
