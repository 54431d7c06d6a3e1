package ru.pelraro.utils.json.modifier;

/**
 * Two keys of one JSON object stand for the same key once normalized.
 */
public class DuplicateKeyException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String key;

    public DuplicateKeyException(String key) {
        super("Duplicated key: " + key);
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
