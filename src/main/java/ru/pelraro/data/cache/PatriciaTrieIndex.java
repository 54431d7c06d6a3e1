/*
 * Word index over a Patricia trie. put normalizes a phrase, lowercases it and splits it on runs of
 * whitespace, then adds the value to a sorted unique list for each word. remove does the same
 * split and takes the value out of each word's list. getByPrefix returns the lists of every word
 * starting with the prefix, which supports prefix search.
 */
package ru.pelraro.data.cache;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.collections4.trie.PatriciaTrie;

import ru.pelraro.data.cmd.database.SearchLocalCommand;

public class PatriciaTrieIndex<V extends Comparable<V>> implements Index<String, V> {

    private static Pattern whitespacePattern = Pattern.compile("\\s+");

    private PatriciaTrie<SortedUniqueList<V>> trie = new PatriciaTrie<>();

    public PatriciaTrieIndex() {
    }

    /**
     * Each word gets a new list built from the source's list, so the copy does not share list
     * objects with the source trie.
     */
    private PatriciaTrieIndex(PatriciaTrie<SortedUniqueList<V>> copy) {
        for (Map.Entry<String, SortedUniqueList<V>> entry : copy.entrySet()) {
            trie.put(entry.getKey(), new SortedUniqueList<>(entry.getValue()));
        }
    }

    @Override
    public Index<String, V> copy() {
        return new PatriciaTrieIndex<>(trie);
    }

    @Override
    @Nullable
    public SortedUniqueList<V> get(String key) {
        return trie.get(key);
    }

    @Override
    public void clear() {
        trie.clear();
    }

    @Override
    public V put(String key, V value) {
        // An empty key adds nothing and returns null; remove has no such check.
        if(key.isEmpty()) {
            return null;
        }

        final String preparedPhrase = SearchLocalCommand.normalizeSearchText(key);
        // For example, if normalizing leaves "Hello  World" as it is, the value is filed under
        // "hello" and "world".
        final String words[] = whitespacePattern.split(preparedPhrase.toLowerCase());
        for (String word : words) {
            SortedUniqueList<V> list = get(word);
            if (list == null) {
                list = new SortedUniqueList<>();
                trie.put(word, list);
            }

            list.add(value);
        }
        return value;
    }

    @Override
    public void remove(String key, V value) {
        final String preparedPhrase = SearchLocalCommand.normalizeSearchText(key);
        final String words[] = whitespacePattern.split(preparedPhrase.toLowerCase());
        for (String word : words) {
            final SortedUniqueList<V> list = get(word);
            if (list != null) {
                list.remove(value);
                // A word whose list becomes empty is dropped, so keySet and prefix lookups only
                // show words that still have values.
                if (list.isEmpty()) {
                    trie.remove(word);
                }
            }
        }
    }

    @Override
    public Collection<SortedUniqueList<V>> getByPrefix(String prefix) {
        // prefixMap returns a view of the trie, so the returned values follow later changes to it.
        return trie.prefixMap(prefix).values();
    }

    @Override
    public Set<String> keySet() {
        return trie.keySet();
    }

    @Override
    public Collection<SortedUniqueList<V>> values() {
        return trie.values();
    }
}
