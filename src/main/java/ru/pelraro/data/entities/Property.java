package ru.pelraro.data.entities;

/**
 * A yes/no property of an entity that may not be known yet: UNDEFINED until the server has told
 * it, so that merging an entity that does not know it keeps the stored value.
 */
public enum Property {
    UNDEFINED,
    SET,
    UNSET
}
