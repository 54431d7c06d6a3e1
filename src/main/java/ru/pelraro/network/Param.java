package ru.pelraro.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of a command's parameters as a request parameter: where it goes (the method), its
 * name (the field's name if empty), and whether its value is read through a getter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Param {

    HttpMethod method() default HttpMethod.GET;

    String name() default "";

    boolean useGetter() default false;

    String getterName() default "";

    ParamType type() default ParamType.PLAIN;
}
