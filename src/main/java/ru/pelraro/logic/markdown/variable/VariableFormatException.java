package ru.pelraro.logic.markdown.variable;

/**
 * A condition that cannot be evaluated: a malformed expression, a value of the wrong type, or a
 * comparison the variable's type does not support.
 */
public class VariableFormatException extends Exception {

    public VariableFormatException(String message) {
        super(message);
    }
}
