package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.TextUtils;

import java.util.List;

/**
 * How the header of a quoted letter is written: as plain lines for the editable text of a new
 * letter, or as escaped HTML lines for its HTML body.
 */
public enum HeaderFormatter {
    EDIT_TEXT {
        @Override
        String escape(String value) {
            return value;
        }

        @Override
        String lineBreak() {
            return "\n";
        }
    },
    HTML {
        @Override
        String escape(String value) {
            return TextUtils.htmlEncode(value);
        }

        @Override
        String lineBreak() {
            return "<br>";
        }
    };

    abstract String escape(String value);

    abstract String lineBreak();

    String join(List<String> lines) {
        StringBuilder result = new StringBuilder();
        for (String line : lines) {
            if (result.length() > 0) {
                result.append(lineBreak());
            }
            result.append(escape(line));
        }
        return result.toString();
    }
}
