package ru.pelraro.util.asserter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects a description for an AppCenter error report: its lines go to a text attachment, its
 * properties to the report's properties.
 */
class AppCenterVisitor implements Asserter.Description.Visitor {

    private final List<String> lines = new ArrayList<>();
    private final Map<String, String> properties = new HashMap<>();

    @Override
    public void addLine(String line) {
        lines.add(line + "\n");
    }

    @Override
    public void addProperty(String key, String value) {
        properties.put(key, value);
    }

    /**
     * Null when the description gave no line, so that the report goes without an attachment.
     */
    public List<String> getDescriptionLines() {
        return lines.isEmpty() ? null : lines;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
