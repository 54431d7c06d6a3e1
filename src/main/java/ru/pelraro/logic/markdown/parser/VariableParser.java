package ru.pelraro.logic.markdown.parser;

import androidx.annotation.Nullable;

import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Reads the value of a condition variable from its path ("/folders/current_folder" ...); null
 * when the parser does not know the path.
 */
public interface VariableParser {

    @Nullable
    Variable parse(String path);
}
