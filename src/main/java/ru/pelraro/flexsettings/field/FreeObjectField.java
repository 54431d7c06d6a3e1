package ru.pelraro.flexsettings.field;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map entry: any keys, each value made after the one value definition.
 */
public class FreeObjectField extends Field {

    private final Field valueDefinition;
    private final Map<String, Field> fields = new LinkedHashMap<>();

    FreeObjectField(String name, Field valueDefinition) {
        super(name);
        this.valueDefinition = valueDefinition;
    }

    public Field getValueDefinition() {
        return valueDefinition;
    }

    /** Adds (or replaces) the entry of that key, made after the value definition. */
    public Field addField(String key) {
        Field field = valueDefinition.copy(key);
        fields.put(key, field);
        return field;
    }

    public Field getField(String key) {
        Field field = fields.get(key);
        if (field == null) {
            throw new IllegalArgumentException(getName() + " has no entry " + key);
        }
        return field;
    }

    public Collection<Field> getFields() {
        return Collections.unmodifiableCollection(fields.values());
    }

    @Override
    public Field copy(String name) {
        return new FreeObjectField(name, valueDefinition.copy(valueDefinition.getName()));
    }
}
