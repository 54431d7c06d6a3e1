package ru.pelraro.flexsettings.field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An object entry whose children are fixed by the definition.
 */
public class StrictObjectField extends Field {

    private final List<Field> fields;

    StrictObjectField(String name, Field... fields) {
        super(name);
        this.fields = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(fields)));
    }

    public List<Field> getFields() {
        return fields;
    }

    /** The child of that name; a name the definition lacks is an error of the caller. */
    public Field getField(String name) {
        for (Field field : fields) {
            if (field.getName().equals(name) || field.getKey().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException(getName() + " has no field " + name);
    }

    @Override
    public Field copy(String name) {
        Field[] copies = new Field[fields.size()];
        for (int i = 0; i < copies.length; i++) {
            copies[i] = fields.get(i).copy(fields.get(i).getName());
        }
        return new StrictObjectField(name, copies);
    }
}
