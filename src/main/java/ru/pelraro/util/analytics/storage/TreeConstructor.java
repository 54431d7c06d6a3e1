/*
 * Measures directory trees and regroups them into a fixed shape for reporting. Each root is
 * scanned up to ten levels into Nodes. A directory's size is its own length plus its
 * subdirectories, and its loose files are summed into one "files_only" child. mergeRoots then
 * places everything under "root", with a "data" child and a "caches" child, and a trimmed copy of
 * that is returned.
 */
package ru.pelraro.util.analytics.storage;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TreeConstructor {

    public static Node buildTree(@NonNull File root, File[] externalRoots, int limit) {
        // The scan goes ten levels deep before trimming, so the sizes kept at the trimmed leaves
        // include content below the cut.
        Node rootNode = scan(root, 10);
        List<Node> scannedRoots = new ArrayList<>();
        if (externalRoots != null) {
            for (int i = 0; i < externalRoots.length; i++) {
                File externalRoot = externalRoots[i];
                if (externalRoot != null) {
                    scannedRoots.add(scan(externalRoot, 10));
                }
            }
        }

        Node prepared = mergeRoots(rootNode, scannedRoots.toArray(new Node[scannedRoots.size()]));
        return trimToDepth(prepared, limit);
    }

    @VisibleForTesting
    public static Node scan(File root, int maxDepth) {
        return scanNode(root, 1, maxDepth);
    }

    private static Node scanNode(File node, int currentDepth, final int maxDepth) {
        if (node == null || currentDepth > maxDepth) {
            return null;
        }
        // At the deepest level only File.length() of the entry is taken, and nothing beneath it is
        // counted.
        if (currentDepth == maxDepth) {
            return new Node(node.getName(), node.length());
        }
        long size = node.length();
        long filesSize = 0;

        List<Node> childNodes = new ArrayList<>();
        File[] children = node.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    filesSize += child.length();
                } else {
                    // The result is never null here: currentDepth is below maxDepth, so
                    // currentDepth + 1 never exceeds it.
                    Node childNode = scanNode(child, currentDepth + 1, maxDepth);
                    childNodes.add(childNode);
                    size += childNode.getSize();
                }
            }
            // A "files_only" node is added only when the loose files total more than zero bytes.
            if (filesSize > 0) {
                childNodes.add(new Node("files_only", filesSize));
                size += filesSize;
            }
        }

        // A directory with no children gets a null array, not an empty one.
        return new Node(node.getName(), size, !childNodes.isEmpty() ? childNodes.toArray(new Node[0]) : null);
    }

    private static Node trimToDepth(@NonNull Node tree, int depth) {
        // A depth below 1 yields null, and depth 1 yields the root alone with its total size.
        if (depth < 1) {
            return null;
        }
        if (depth == 1) {
            return new Node(tree.getName(), tree.getSize());
        }
        return copyToDepth(tree, 1, depth);
    }

    private static Node copyToDepth(Node tree, int depth, final int maxDepth) {
        if (tree == null || depth > maxDepth) {
            return null;
        }
        // Leaves of the copy drop their children but keep their full size. With maxDepth 3,
        // grandchildren of root become childless nodes.
        if (depth == maxDepth) {
            return new Node(tree.getName(), tree.getSize());
        }
        Node[] children = null;
        Node[] originalChildren = tree.getChildren();
        if (originalChildren != null && originalChildren.length > 0) {
            children = new Node[originalChildren.length];
            for (int i = 0; i < originalChildren.length; i++) {
                children[i] = copyToDepth(originalChildren[i], depth + 1, maxDepth);
            }
        }
        return new Node(tree.getName(), tree.getSize(), children);
    }

    private static Node mergeRoots(@NonNull Node root, Node[] externalRoots) {
        List<Node> data = new ArrayList<>();
        List<Node> cache = new ArrayList<>();

        if (root.getChildren() != null) {
            for (Node node : root.getChildren()) {
                // A top-level child named "cache" in any letter case is renamed "internal_cache"
                // and moved under caches. Every other child goes to data.
                if (!node.getName().equalsIgnoreCase("cache")) {
                    data.add(node);
                } else {
                    cache.add(new Node("internal_cache", node.getSize(), node.getChildren()));
                }
            }
        }

        if (externalRoots != null) {
            // Entries are never null: buildTree adds only scans of non-null files, and a depth-1
            // scan always returns a node. Only the children of each external root are added, not
            // the root itself.
            for (Node externalRoot : externalRoots) {
                if (externalRoot.getChildren() != null) {
                    cache.addAll(Arrays.asList(externalRoot.getChildren()));
                }
            }
        }

        long dataSize = 0;
        long cacheSize = 0;
        for (Node node : data) {
            dataSize += node.getSize();
        }
        for (Node node : cache) {
            cacheSize += node.getSize();
        }
        Node dataNode = new Node("data", dataSize, data.toArray(new Node[0]));
        Node cacheNode = new Node("caches", cacheSize, cache.toArray(new Node[0]));
        // Root size is the sum of the two groups, so the scanned root directory's own length is
        // left out.
        return new Node("root", dataSize + cacheSize, new Node[]{dataNode, cacheNode});
    }

}
