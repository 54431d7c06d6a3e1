/*
 * Wraps one int, which reaches a condition's visitor through visitNumber, and toString gives its
 * decimal form, so -5 becomes "-5".
 */
package ru.pelraro.logic.markdown.variable;

/**
 * A int value of a condition variable.
 */
public class IntegerVariable implements Variable {

    private final int value;

    public IntegerVariable(int value) {
        this.value = value;
    }

    @Override
    public <T> T resolve(VariableVisitor<T> visitor) throws VariableFormatException {
        return visitor.visitNumber(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
