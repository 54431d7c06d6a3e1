package ru.pelraro.registration.utils;

public class CharactersUtils
{
    public static boolean hasItem(char[] mass, int i)
    {
        return i < mass.length;
    }

    public static boolean isEnclosedAlphanumericSupplement(char high, char low)
    {
        // The pair is checked before the code point is computed, so the block lookup only runs for
        // chars that form a pair; the result is false otherwise.
        if (!Character.isSurrogatePair(high, low))
            return false;
        Character.UnicodeBlock block = Character.UnicodeBlock.of(Character.toCodePoint(high, low));
        return Character.isSurrogatePair(high, low) && block != null && block.equals(Character.UnicodeBlock.ENCLOSED_ALPHANUMERIC_SUPPLEMENT);
    }

    public static boolean isMiscellaneousSymbol(char c)
    {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block.equals(Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS);
    }

    public static boolean isSurrogate(char c)
    {
        // Covers both high and low surrogates, 0xD800 through 0xDFFF inclusive.
        return c >= '\ud800' && c < '\ue000';
    }

    public static boolean isVariationSelector(char c)
    {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block.equals(Character.UnicodeBlock.VARIATION_SELECTORS);
    }
}
