// Stand-in for the maker's fork of the emojicon library (not the real library): the text form of a sticker in a
// letter, "[sticker:IMAGE_URL]", and the pattern that finds it.
package github.ankushsachdeva.emojicon;

import java.util.regex.Pattern;

public final class StickersReplacer {
    private static final Pattern STICKER = Pattern.compile("\\[sticker:([^\\]\\s]+)\\]");

    private StickersReplacer() {
    }

    /** Finds the stickers in a text; group 1 is a sticker's image address. */
    public static Pattern getStickerPattern() {
        return STICKER;
    }

    static String textOf(Sticker sticker) {
        return "[sticker:" + sticker.getImageUrl() + "]";
    }
}
