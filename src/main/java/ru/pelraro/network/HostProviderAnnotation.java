package ru.pelraro.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the server of a request class: the preference key under which its scheme and host may be
 * overridden, their default string resources (by id, or by "type/name"), and which of the user
 * agent, the signature and the platform parameters the requests carry.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HostProviderAnnotation {

    String prefKey();

    int defHost() default 0;

    int defScheme() default 0;

    String defHostStrRes() default "";

    String defSchemeStrRes() default "";

    boolean needUserAgent() default true;

    boolean needSign() default true;

    boolean needPlatformParams() default true;
}
