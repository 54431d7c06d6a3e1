package ru.pelraro.data.cache;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.junit.Test;

public class IndexQueryTest {

    /** Indexes words by account (their first letter) and length; a word is its own id. */
    private static class WordIndexHolder extends BaseIndexHolder<String, String> {
        WordIndexHolder() {
            getIndexMap().put(CacheIndexField.ACCOUNT_NAME, new HashMapIndex<>());
            getIndexMap().put(CacheIndexField.FOLDER_ID, new HashMapIndex<>());
        }

        @Override
        public IndexHolder<String, String> copy() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String evaluate(String obj) {
            return obj;
        }

        @Override
        public void put(String obj) {
            addIndexEntry(CacheIndexField.ACCOUNT_NAME, obj.substring(0, 1), obj);
            addIndexEntry(CacheIndexField.FOLDER_ID, obj.length(), obj);
        }

        @Override
        public void remove(String obj) {
            removeIndexEntry(CacheIndexField.ACCOUNT_NAME, obj.substring(0, 1), obj);
            removeIndexEntry(CacheIndexField.FOLDER_ID, obj.length(), obj);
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
        assertEquals(Arrays.asList("axe", "arc"), query.select(holder));

        holder.removeIndexEntries(CacheIndexField.ACCOUNT_NAME, Arrays.asList("axe", "ant"));
        assertEquals(Arrays.asList("arc"), new IndexQuery.Builder()
                .eq(CacheIndexField.ACCOUNT_NAME, "a").eq(CacheIndexField.FOLDER_ID, 3).build().select(holder));
    }
}
