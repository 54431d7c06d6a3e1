/*
 * Evaluates one condition clause by comparing a variable's typed value against the clause's string
 * operand. The visitor method is chosen by the variable's type, and it converts the operand to
 * that type before comparing. A clause that does not fit the type, an operand that is not a
 * number, or a bad regular expression throws VariableFormatException rather than yielding false.
 */
package ru.pelraro.ui.fragments.adapter;

import android.text.TextUtils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.logic.markdown.variable.VariableFormatException;

public class PlateConditionResolver implements Variable.VariableVisitor<Boolean> {

    private final String value;
    private final Condition.Clause clause;

    public PlateConditionResolver(String value, Condition.Clause clause) {
        this.value = value;
        this.clause = clause;
    }

    @Override
    public Boolean visitBoolean(boolean booleanVariable) throws VariableFormatException {
        // Boolean.valueOf yields true only for "true" in any letter case. For example, "yes" or
        // null becomes false, so EQUAL against a false variable then succeeds.
        boolean valueAsBoolean = Boolean.valueOf(value);
        switch (clause) {
            case EQUAL:
                return valueAsBoolean == booleanVariable;
            case NOT_EQUAL:
                return valueAsBoolean != booleanVariable;
            default:
                throw new VariableFormatException("Unsupported clause " + clause);
        }
    }

    @Override
    public Boolean visitNumber(int numberVariable) throws VariableFormatException {
        int valueAsNumber;
        try {
            // For example, an operand of "10" with GREATER and a variable of 12 gives true. An
            // operand of "1.5" or "" throws.
            valueAsNumber = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new VariableFormatException("Value '" + value + "' is not a number");
        }
        switch (clause) {
            case GREATER:
                return numberVariable > valueAsNumber;
            case GREATER_OR_EQUAL:
                return numberVariable >= valueAsNumber;
            case LESS:
                return numberVariable < valueAsNumber;
            case LESS_OR_EQUAL:
                return numberVariable <= valueAsNumber;
            case EQUAL:
                return numberVariable == valueAsNumber;
            case NOT_EQUAL:
                return numberVariable != valueAsNumber;
            default:
                throw new VariableFormatException("Unsupported clause " + clause);
        }
    }

    @Override
    public Boolean visitString(String stringVariable) throws VariableFormatException {
        // The string "undefined" fails every clause, NOT_EQUAL included.
        if (TextUtils.equals(stringVariable, "undefined")) {
            return false;
        }
        switch (clause) {
            case EQUAL:
                // TextUtils.equals treats two nulls as equal, so a null operand matches a null
                // variable.
                return TextUtils.equals(stringVariable, value);
            case NOT_EQUAL:
                return !TextUtils.equals(stringVariable, value);
            case LIKE:
                try {
                    // matches() needs the whole string to fit the pattern. For example, "a.*"
                    // matches "abc", but "b" does not.
                    return Pattern.compile(value).matcher(stringVariable).matches();
                } catch (PatternSyntaxException e) {
                    throw new VariableFormatException("Pattern syntax error: " + e.getMessage());
                }
            default:
                throw new VariableFormatException("Unsupported clause " + clause);
        }
    }

}
