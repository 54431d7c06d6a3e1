/*
 * Converts HTML to plain text with Android's Html parser, dropping whatever sits inside style and
 * script elements. A tag handler pushes the output length when such a tag opens and cuts the
 * output back to that length when it closes, so nested blocks each cut back to their own start.
 */
package org.sqlite.extensions;

import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xml.sax.XMLReader;

public class HtmlCleaner {

    public static String escape_html(String html) {
        HtmlTagHandler html_handler = new HtmlTagHandler();
        Spanned s;
        // API 24 and later take an explicit legacy mode flag, while older versions use the
        // two-argument overload. Both pass a null image getter, so no images are loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            s = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, html_handler);
        } else {
            s = Html.fromHtml(html, null, html_handler);
        }
        return s.toString();
    }

    static private class HtmlTagHandler implements Html.TagHandler {
        private final static Set<String> tag_blacklist = new HashSet<String>() {{
            add("style");
            add("script");
        }};
        private final List<Integer> sizes = new ArrayList<>();

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // Tags match whatever their case, because the name is lower-cased before the lookup.
            if (tag_blacklist.contains(tag.toLowerCase())) {
                if (opening) {
                    // Example: for "ab<script>x</script>c", the open tag pushes 2 (the length of
                    // "ab"). The close tag then deletes from 2 to 3, which removes "x" and leaves
                    // "abc".
                    sizes.add(output.length());
                } else {
                    // An unmatched closing tag finds the stack empty and deletes nothing.
                    int insize = output.length();
                    if (!sizes.isEmpty()) {
                        insize = sizes.get(sizes.size() - 1);
                        sizes.remove(sizes.size() - 1);
                    }
                    output.delete(insize, output.length());
                }
            }
        }
    }
}
