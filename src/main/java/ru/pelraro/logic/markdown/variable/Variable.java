package ru.pelraro.logic.markdown.variable;

/**
 * A value a condition of the markdown (plates, promos) can test: a flag, a number or a string.
 * The visitor gets the value with its type.
 */
public interface Variable {

    <T> T resolve(VariableVisitor<T> visitor) throws VariableFormatException;

    interface VariableVisitor<T> {

        T visitBoolean(boolean booleanVariable) throws VariableFormatException;

        T visitNumber(int numberVariable) throws VariableFormatException;

        T visitString(String stringVariable) throws VariableFormatException;
    }
}
