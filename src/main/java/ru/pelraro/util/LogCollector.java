/*
 * Contract for a source that returns collected log lines as a list of strings.
 */
package ru.pelraro.util;

import java.util.List;

public interface LogCollector {

    List<String> collectLogs();
}
