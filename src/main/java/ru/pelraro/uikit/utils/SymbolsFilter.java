package ru.pelraro.uikit.utils;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Input filter of the app's text fields: drops the control characters (all but line feed and tab)
 * that a paste or a keyboard can put into the text.
 */
public class SymbolsFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        SpannableStringBuilder kept = null;
        for (int i = end - 1; i >= start; i--) {
            char c = source.charAt(i);
            if (Character.isISOControl(c) && c != '\n' && c != '\t') {
                if (kept == null) {
                    kept = new SpannableStringBuilder(source, start, end);
                }
                kept.delete(i - start, i - start + 1);
            }
        }
        // null keeps the input as it is.
        return kept;
    }
}
