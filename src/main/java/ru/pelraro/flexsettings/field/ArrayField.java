package ru.pelraro.flexsettings.field;

/**
 * An array entry. Its name carries the suffix " | ArrayType " after the key it stands under.
 */
public class ArrayField extends Field {

    static final String SUFFIX = " | ArrayType ";

    ArrayField(String name) {
        super(name);
    }

    @Override
    public String getKey() {
        String name = getName();
        return name.endsWith(SUFFIX) ? name.substring(0, name.length() - SUFFIX.length()) : name;
    }

    @Override
    public Field copy(String name) {
        return new ArrayField(name);
    }
}
