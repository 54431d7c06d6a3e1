package ru.pelraro.logic.content;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Text clean-up for a letter's body.
 */
public final class HtmlFormatter {

    private static final String SOFT_HYPHEN = "\u00AD";
    private static final String SOFT_HYPHEN_ENTITY = "&shy;";

    private final FormatterParams mParams;

    public HtmlFormatter(Context context, FormatterParams params) {
        mParams = params;
    }

    /**
     * Drops soft hyphens, as characters and as the HTML entity, so copied words read whole.
     */
    public static String removeSoftHyphens(String text) {
        return text.replace(SOFT_HYPHEN, "").replace(SOFT_HYPHEN_ENTITY, "");
    }

    /**
     * Readies a body for the editor's WebView: soft hyphens go, and images and tables are kept
     * within the screen width that the params captured.
     */
    public FormatResult format(String html) {
        String style = "<style>img,table{max-width:" + mParams.getMaxWidth() + "px;height:auto;}</style>";
        return new FormatResult(style + removeSoftHyphens(html));
    }

    /**
     * What the formatting depends on, read from a Context on the main thread before the work
     * moves to the background.
     */
    public static final class FormatterParams {
        private final int mMaxWidth;

        public FormatterParams(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            mMaxWidth = Math.round(metrics.widthPixels / metrics.density);
        }

        /** The screen width in CSS pixels. */
        public int getMaxWidth() {
            return mMaxWidth;
        }
    }

    public static final class FormatResult {
        private final String mHtml;

        public FormatResult(String html) {
            mHtml = html;
        }

        public String getHtml() {
            return mHtml;
        }
    }
}
