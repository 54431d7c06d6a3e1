package ru.pelraro.util.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tag, category and level of a class's log, read at run time by Log.getLog().
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LogConfig {

    String logTag() default Log.DBG_TAG_DEFAULT;

    String logCategory() default "";

    Level logLevel() default Level.D;
}
