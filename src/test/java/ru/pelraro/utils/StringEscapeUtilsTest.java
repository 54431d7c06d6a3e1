/*
 * Plain JUnit tests of StringEscapeUtils: escape followed by unescape must return the input, and
 * unescapeHeader decodes named and numeric entities while a bare ampersand stays.
 */
package ru.pelraro.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringEscapeUtilsTest {

    @Test
    public void storedStringsComeBackUnchanged() {
        String stored = "[\"a\\b\",\n'c']";
        assertEquals(stored, StringEscapeUtils.unescape(StringEscapeUtils.escape(stored)));
    }

    @Test
    public void headerEntitiesAreDecodedAndStrayAmpersandsKept() {
        assertEquals("Ann <ann@mail.example> & \"Bob's\"",
                StringEscapeUtils.unescapeHeader("Ann &lt;ann@mail.example&gt; & &quot;Bob&#39;s&quot;"));
    }
}
