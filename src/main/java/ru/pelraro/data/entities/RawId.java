package ru.pelraro.data.entities;

/**
 * An entity that also has the row id the database generated for it.
 */
public interface RawId<T> {

    T getGeneratedId();

    void setGeneratedId(T id);
}
