package ru.pelraro.ui.fragments.mailbox;

/**
 * A query offered while the user types a search: its text, and its priority among the offered
 * ones (higher first).
 */
public class SearchSuggestion {

    private final String text;

    private final int priority;

    public SearchSuggestion(String text, int priority) {
        this.text = text;
        this.priority = priority;
    }

    public String getText() {
        return text;
    }

    public int getPriority() {
        return priority;
    }
}
