/*
 * Names where a request value goes, and turns an object's @Param-annotated fields into
 * NameValuePair lists for one destination at a time. collectParams walks the fields from the
 * object's class upward and keeps those whose annotation names the requested method. It reads each
 * value directly or through a getter, drops null values, and lets the annotation's type expand
 * each value into one or more pairs.
 */
package ru.pelraro.network;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public enum HttpMethod {
    GET, POST, URL, HEADER_ADD, HEADER_SET;

    private static <T> List<Field> collectFields(T object) {
        List<Field> fields = new ArrayList<>();
        Class<?> c = object.getClass();
        // Stops before Object, the only class without a superclass; the subclass's fields are
        // listed before inherited ones, and getDeclaredFields has no guaranteed order within a
        // class.
        while (c.getSuperclass() != null) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Param.class)) {
                    fields.add(field);
                }
            }
            c = c.getSuperclass();
        }
        return fields;
    }

    private static String resolveGetterName(Field field, String getterName) {
        // An empty or null getter name falls back to get plus the capitalized field name, so field
        // count gives getCount.
        return TextUtils.isEmpty(getterName) ? buildGetterName(field, "get") : getterName;
    }

    private static String resolveParamName(Field field, Param p) {
        String name = p.name();
        // An empty annotation name means the field's own name is used as the parameter name.
        return TextUtils.isEmpty(name) ? field.getName() : name;
    }

    private static <T> Object readFieldValue(Field field, Param p, T object) {
        Object value = null;
        try {
            // A missing getter throws IllegalArgumentException out of this method. An access or
            // invocation failure is only printed and leaves value null, so collectParam adds
            // nothing for that field.
            if (p.useGetter()) {
                value = findGetMethod(field, p.getterName(), true).invoke(object);
            } else {
                value = field.get(object);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return value;
    }

    private static String buildGetterName(Field field, String prefix) {
        return prefix + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);
    }

    @SuppressWarnings("unchecked")
    public static Method findGetMethod(Field field, String getterName, boolean throwIfNotFound) {
        Method res = null;
        try {
            // getMethod finds only public no-argument methods, inherited ones included, on the
            // field's declaring class. Any failure becomes null, or an exception when
            // throwIfNotFound is set.
            res = field.getDeclaringClass().getMethod(resolveGetterName(field, getterName));
        } catch (Exception e) {
            if (throwIfNotFound) {
                throw new IllegalArgumentException("Could not find appropriate get method for " + field);
            }
        }
        return res;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<NameValuePair> collectParam(Field field, Param p, T object, int index) {
        // Lets field.get read private fields when no getter is used.
        field.setAccessible(true);
        List<NameValuePair> params = new ArrayList<>();
        String paramName = resolveParamName(field, p);
        Object value = readFieldValue(field, p, object);
        if (value != null) {
            params.addAll(p.type().parse(paramName, value));
        }
        return params;
    }

    private static <T> List<NameValuePair> collectParams(T object, HttpMethod method) {
        List<NameValuePair> result = new ArrayList<>();
        // A null object yields an empty list rather than an error.
        if (object == null) {
            return result;
        }
        List<Field> fields = collectFields(object);
        for (Field field : fields) {
            Param p = field.getAnnotation(Param.class);
            // Filtering on the annotation's method lets one object feed its GET, POST, URL path
            // and header lists separately.
            if (p.method() == method) {
                result.addAll(collectParam(field, p, object, result.size()));
            }
        }

        return result;
    }

    public static <T> List<NameValuePair> parseGetParams(T object) {
        return collectParams(object, GET);
    }

    public static <T> List<NameValuePair> parseHeadersAdd(T object) {
        return collectParams(object, HEADER_ADD);
    }

    public static <T> List<NameValuePair> parseHeadersSet(T object) {
        return collectParams(object, HEADER_SET);
    }

    public static <T> List<NameValuePair> parsePostParams(T object) {
        return collectParams(object, POST);
    }

    public static <T> List<NameValuePair> parseUrlPathParams(T object) {
        return collectParams(object, URL);
    }
}
