/*
 * represent starts a depth-first walk at depth 1 with an empty parent path and fresh maps. collect
 * puts each node into one of the two maps by its depth or tracked path, then recurses into its
 * children.
 */
package ru.pelraro.util.analytics.storage;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.LogEvaluator;

/**
 * Flattens the storage tree into two maps from ">"-joined paths to evaluated sizes: the first holds
 * the top two levels (root, data, caches) and the tracked paths, the second every other node.
 */
public class TreeRepresentator {

    private TreeRepresentator() {
    }

    public static Pair<Map<String, String>, Map<String, String>> represent(@Nullable Node root, List<String> trackedPaths,
                                                                           LogEvaluator<Long> evaluator) {
        Map<String, String> tracked = new HashMap<>();
        Map<String, String> other = new HashMap<>();
        collect(tracked, other, "", root, trackedPaths, evaluator, 1);
        return new Pair<>(tracked, other);
    }

    private static void collect(Map<String, String> tracked, Map<String, String> other, String parentPath, @Nullable Node node,
                                List<String> trackedPaths, LogEvaluator<Long> evaluator, int depth) {
        // A null root yields two empty maps.
        if (node == null) {
            return;
        }
        // A root "app" with child "files" and grandchild "db" gives the paths "app", "app>files"
        // and "app>files>db".
        String path = parentPath.isEmpty() ? node.getName() : parentPath + ">" + node.getName();
        String size = evaluator.evaluate(node.getSize());
        // The root and its children always land in the first map. From depth 3 on, a node goes
        // there only if its full path, such as "app>files>db", is listed.
        if (depth < 3 || trackedPaths.contains(path)) {
            tracked.put(path, size);
        } else {
            other.put(path, size);
        }
        Node[] children = node.getChildren();
        if (children != null) {
            for (Node child : children) {
                collect(tracked, other, path, child, trackedPaths, evaluator, depth + 1);
            }
        }
    }
}
