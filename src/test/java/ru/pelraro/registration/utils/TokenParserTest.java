/*
 * Checks that the token parser keeps a single surrogate-pair character as one token and gives the
 * letters after it a token of their own.
 */
package ru.pelraro.registration.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;

import ru.pelraro.registration.Token;

public class TokenParserTest {

    @Test
    public void lettersAfterAnEnclosedEmojiAreATokenOfTheirOwn() {
        assertEquals(Arrays.asList("\uD83C\uDD70", "ab"),
                TokenParser.parse("\uD83C\uDD70ab").stream().map(Token::get).collect(Collectors.toList()));
    }
}
