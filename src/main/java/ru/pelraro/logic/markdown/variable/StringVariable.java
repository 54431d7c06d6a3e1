/*
 * Wraps one string, which reaches a condition's visitor through visitString. toString returns the
 * string itself, and a null value gives the text "null" through String.valueOf.
 */
package ru.pelraro.logic.markdown.variable;

/**
 * A String value of a condition variable.
 */
public class StringVariable implements Variable {

    private final String value;

    public StringVariable(String value) {
        this.value = value;
    }

    @Override
    public <T> T resolve(VariableVisitor<T> visitor) throws VariableFormatException {
        return visitor.visitString(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
