package ru.pelraro.logic.content;

/**
 * Text clean-up for a letter's body.
 */
public final class HtmlFormatter {

    private static final String SOFT_HYPHEN = "\u00AD";
    private static final String SOFT_HYPHEN_ENTITY = "&shy;";

    private HtmlFormatter() {
    }

    /**
     * Drops soft hyphens, as characters and as the HTML entity, so copied words read whole.
     */
    public static String removeSoftHyphens(String text) {
        return text.replace(SOFT_HYPHEN, "").replace(SOFT_HYPHEN_ENTITY, "");
    }
}
