package ru.pelraro.flexsettings.field;

/**
 * One named entry of a settings tree: a value, an array, an object with fixed children
 * ({@link StrictObjectField}) or a map with free keys ({@link FreeObjectField}). The status tells
 * whether the entry was set by the latest update.
 */
public abstract class Field {

    private final String name;
    private boolean status;

    protected Field(String name) {
        this.name = name;
    }

    public static StrictObjectField objectField(String name, Field... children) {
        return new StrictObjectField(name, children);
    }

    public static FreeObjectField mapField(String name, Field valueDefinition) {
        return new FreeObjectField(name, valueDefinition);
    }

    public static ArrayField arrayField(String name) {
        return new ArrayField(name);
    }

    public static ValueField<String> stringField(String name) {
        return new ValueField<>(name, String.class);
    }

    public static ValueField<Boolean> booleanField(String name) {
        return new ValueField<>(name, Boolean.class);
    }

    public static ValueField<Integer> intField(String name) {
        return new ValueField<>(name, Integer.class);
    }

    public static ValueField<Long> longField(String name) {
        return new ValueField<>(name, Long.class);
    }

    public String getName() {
        return name;
    }

    /** The key that the entry stands under in a settings document. */
    public String getKey() {
        return name;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /** A fresh entry of the same kind under another name, without value or status. */
    public abstract Field copy(String name);

    public ValueField<String> asString() {
        return asValue(String.class);
    }

    public ValueField<Boolean> asBoolean() {
        return asValue(Boolean.class);
    }

    public ValueField<Integer> asInteger() {
        return asValue(Integer.class);
    }

    public ValueField<Long> asLong() {
        return asValue(Long.class);
    }

    public StrictObjectField asStrictObject() {
        return as(StrictObjectField.class);
    }

    public FreeObjectField asFreeObject() {
        return as(FreeObjectField.class);
    }

    @SuppressWarnings("unchecked")
    private <T> ValueField<T> asValue(Class<T> type) {
        ValueField<?> field = as(ValueField.class);
        if (field.getType() != type) {
            throw new IllegalStateException(name + " holds " + field.getType().getSimpleName() + ", not " + type.getSimpleName());
        }
        return (ValueField<T>) field;
    }

    private <T extends Field> T as(Class<T> kind) {
        if (!kind.isInstance(this)) {
            throw new IllegalStateException(name + " is a " + getClass().getSimpleName() + ", not a " + kind.getSimpleName());
        }
        return kind.cast(this);
    }
}
