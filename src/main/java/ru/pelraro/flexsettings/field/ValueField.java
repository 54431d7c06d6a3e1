package ru.pelraro.flexsettings.field;

/**
 * A leaf of the settings tree holding one value of its type (String, Boolean, Integer or Long).
 */
public class ValueField<T> extends Field {

    private final Class<T> type;
    private T value;

    ValueField(String name, Class<T> type) {
        super(name);
        this.type = type;
    }

    public Class<T> getType() {
        return type;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public Field copy(String name) {
        return new ValueField<>(name, type);
    }
}
