/*
 * Wraps one boolean so that a condition's visitor receives it through visitBoolean, and toString
 * gives "true" or "false".
 */
package ru.pelraro.logic.markdown.variable;

/**
 * A boolean value of a condition variable.
 */
public class BooleanVariable implements Variable {

    private final boolean value;

    public BooleanVariable(boolean value) {
        this.value = value;
    }

    @Override
    public <T> T resolve(VariableVisitor<T> visitor) throws VariableFormatException {
        return visitor.visitBoolean(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
