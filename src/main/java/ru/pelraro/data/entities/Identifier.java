package ru.pelraro.data.entities;

/**
 * An entity known by an id.
 */
public interface Identifier<ID extends Comparable> {

    ID getId();

    void setId(ID id);
}
