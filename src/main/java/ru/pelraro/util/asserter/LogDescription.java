/*
 * Passes each stored log line to the visitor as its own line, in list order; the constructor keeps
 * the list reference it is given.
 */
package ru.pelraro.util.asserter;

import java.util.List;

/**
 * The app's recent log lines.
 */
public class LogDescription implements Asserter.Description {

    private final List<String> lines;

    public LogDescription(List<String> lines) {
        this.lines = lines;
    }

    @Override
    public void describe(Visitor visitor) {
        for (String line : lines) {
            visitor.addLine(line);
        }
    }
}
