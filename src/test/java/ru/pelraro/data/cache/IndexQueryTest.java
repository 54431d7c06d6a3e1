/*
 * Drives IndexQuery through a small BaseIndexHolder that indexes words under three CacheIndexField
 * keys, with FOLDER_ID holding each word's length. Words are put into the holder, queries are
 * built with eq, notEq, between, orMatch, orderBy and limit, and select returns the matching
 * words. One test also drops entries from a single field with removeIndexEntries.
 */
package ru.pelraro.data.cache;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.junit.Test;

public class IndexQueryTest {

    /**
     * Indexes words by account (their first letter), length and subject (their last letter); a
     * word is its own id.
     */
    private static class WordIndexHolder extends BaseIndexHolder<String, String> {
        WordIndexHolder() {
            // Each field gets its HashMapIndex here, before put adds any entries under it.
            getIndexMap().put(CacheIndexField.ACCOUNT_NAME, new HashMapIndex<>());
            getIndexMap().put(CacheIndexField.FOLDER_ID, new HashMapIndex<>());
            getIndexMap().put(CacheIndexField.SUBJECT, new HashMapIndex<>());
        }

        @Override
        public IndexHolder<String, String> copy() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String evaluate(String obj) {
            // The word is its own id, so select returns the words themselves.
            return obj;
        }

        @Override
        public void put(String obj) {
            // For example, "apple" goes under ACCOUNT_NAME "a", FOLDER_ID 5 and SUBJECT "e".
            addIndexEntry(CacheIndexField.ACCOUNT_NAME, obj.substring(0, 1), obj);
            addIndexEntry(CacheIndexField.FOLDER_ID, obj.length(), obj);
            addIndexEntry(CacheIndexField.SUBJECT, obj.substring(obj.length() - 1), obj);
        }

        @Override
        public void remove(String obj) {
            removeIndexEntry(CacheIndexField.ACCOUNT_NAME, obj.substring(0, 1), obj);
            removeIndexEntry(CacheIndexField.FOLDER_ID, obj.length(), obj);
            removeIndexEntry(CacheIndexField.SUBJECT, obj.substring(obj.length() - 1), obj);
        }

        @Override
        public void putAll(Collection<CacheObjectHolder<String, String>> holders) {
            throw new UnsupportedOperationException();
        }
    }

    @Test
    public void selectsEqualMinusNotEqualInOrderUpToLimit() {
        WordIndexHolder holder = new WordIndexHolder();
        for (String word : Arrays.asList("ant", "apple", "axe", "bee", "arc", "atlas")) {
            holder.put(word);
        }
        IndexQuery query = new IndexQuery.Builder()
                .eq(CacheIndexField.ACCOUNT_NAME, "a")
                .notEq(CacheIndexField.FOLDER_ID, 5)
                .orderBy(Collections.reverseOrder())
                .limit(2)
                .build();
        // Words starting with "a" are ant, apple, axe, arc and atlas. notEq 5 drops apple and
        // atlas, reverse order gives axe, arc, ant, and limit 2 keeps axe and arc.
        assertEquals(Arrays.asList("axe", "arc"), query.select(holder));

        // axe and ant are removed from ACCOUNT_NAME only. A query for "a" and length 3 then finds
        // just arc, although the FOLDER_ID index still holds axe and ant.
        holder.removeIndexEntries(CacheIndexField.ACCOUNT_NAME, Arrays.asList("axe", "ant"));
        assertEquals(Arrays.asList("arc"), new IndexQuery.Builder()
                .eq(CacheIndexField.ACCOUNT_NAME, "a").eq(CacheIndexField.FOLDER_ID, 3).build().select(holder));
    }

    /** Each or-match term must match in one of its fields; the range takes its lower bound only. */
    @Test
    public void selectsBetweenAndEveryOrMatchTerm() {
        WordIndexHolder holder = new WordIndexHolder();
        for (String word : Arrays.asList("ant", "apple", "axe", "bee", "arc", "atlas", "eve", "abbe")) {
            holder.put(word);
        }
        IndexQuery query = new IndexQuery.Builder()
                .between(CacheIndexField.FOLDER_ID, 3, 5)
                .orMatch(CacheIndexField.ACCOUNT_NAME, "e").orMatch(CacheIndexField.SUBJECT, "e")
                .orMatch(CacheIndexField.ACCOUNT_NAME, "a").orMatch(CacheIndexField.SUBJECT, "a")
                .build();
        // Only apple, axe and abbe match both "e" and "a" in one of their two fields; bee and eve
        // match only "e". apple's length 5 falls outside the range, leaving abbe with length 4 and
        // axe with length 3.
        assertEquals(Arrays.asList("abbe", "axe"), query.select(holder));
    }
}
