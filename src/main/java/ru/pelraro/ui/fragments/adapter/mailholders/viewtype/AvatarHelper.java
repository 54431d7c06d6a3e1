package ru.pelraro.ui.fragments.adapter.mailholders.viewtype;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * The letter that stands for a sender whose avatar has no picture: the first character of the
 * name, or of the address when there is no name, upper-cased in the screen's language.
 */
class AvatarHelper {

    /**
     * Null when both the name and the address are empty. The avatar's size (in pixels) does not
     * change the letter.
     */
    @Nullable
    String getFirstLetter(Context context, @Nullable String name, @Nullable String email, int size) {
        String source = name != null ? name.trim() : "";
        if (source.isEmpty()) {
            source = email != null ? email.trim() : "";
        }
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        Locale locale = context.getResources().getConfiguration().locale;
        return new String(Character.toChars(source.codePointAt(0))).toUpperCase(locale);
    }
}
