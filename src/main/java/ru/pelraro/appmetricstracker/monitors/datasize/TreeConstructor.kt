package ru.pelraro.appmetricstracker.monitors.datasize

import androidx.annotation.VisibleForTesting

import java.io.File

internal object TreeConstructor {
    /**
     * Data and caches are scanned 10 levels deep, merged, and then cut to levelCount, so sizes
     * near the cut still include deeper content.
     */
    fun buildDataTree(dataDir: File, cacheDirs: Array<out File?>?, levelCount: Int): Node {
        // 1. scan internal
        val dataRoot = scanDirectory(
            dataDir,
            10,
        )!!
        // 2. scan caches
        val cacheRoots = cacheDirs?.mapNotNull { file ->
            file?.let {
                scanDirectory(
                    it,
                    10,
                )!!
            }
        }.orEmpty()
        // 3.1 combine
        val combined = combineRoots(
            dataRoot,
            cacheRoots.toTypedArray(),
        )
        // 3.2 limit
        return limitTree(combined, levelCount)!!
    }

    /**
     * Builds a size tree of a file/directory, with the root representing the file/directory itself.
     */
    @VisibleForTesting
    fun scanDirectory(root: File?, maxDepth: Int): Node? {
        return buildNode(root, currentDepth = 1, maxDepth)
    }

    /**
     * Builds a complete node of fixed maximum depth.
     */
    private fun buildNode(input: File?, currentDepth: Int, maxDepth: Int): Node? {
        if (input == null || currentDepth > maxDepth) return null
        // At the deepest level the node gets only its own length(), with no recursion into its
        // contents.
        if (currentDepth == maxDepth) return Node(input.name, input.length())

        // The directory's own length() is added into its total along with the sizes of its
        // contents.
        var totalSize = input.length()
        val children = mutableListOf<Node>()
        var filesOnlySize = 0L

        // Loose files are not given one node each; they are pooled into a single "files_only"
        // child, e.g. files of 100 and 50 bytes give files_only = 150.
        input.listFiles()?.forEach { child ->
            if (child.isFile) {
                filesOnlySize += child.length()
            } else {
                buildNode(child, currentDepth + 1, maxDepth)?.let { node ->
                    children += node
                    totalSize += node.size
                }
            }
        }

        // A files_only node is added only when there are file bytes, so empty directories produce
        // no such child.
        if (filesOnlySize > 0) {
            children += Node("files_only", filesOnlySize)
            totalSize += filesOnlySize
        }

        // With no children the list becomes null, so the node reads as a leaf.
        return Node(input.name, totalSize, children.takeIf { it.isNotEmpty() })
    }

    /**
     * Limits an existing complete tree to a maximum depth, preserving total size at each depth.
     *
     * @param root The root of the existing complete tree.
     * @param maxDepth The maximum depth to include.
     * @return A new Node representing the limited tree.
     */
    private fun limitTree(root: Node, maxDepth: Int): Node? {
        if (maxDepth < 1) {
            return null
        }
        // Depth 1 keeps only the root with its full size.
        if (maxDepth == 1) {
            return Node(root.name, root.size)
        }
        return copyTreeToDepth(root, currentDepth = 1, maxDepth)
    }

    /**
     * Recursively copies nodes from the original tree, up to the specified maxDepth.
     * `files_only` nodes are included at non-leaf levels.
     */
    private fun copyTreeToDepth(input: Node?, currentDepth: Int, maxDepth: Int): Node? {
        if (input == null || currentDepth > maxDepth) return null
        // Cut nodes keep their full size, so totals are the same at every depth.
        if (currentDepth == maxDepth) {
            // At leaf depth, no children
            return Node(input.name, input.size)
        }

        // Build children
        val newChildren = input.children?.takeIf { it.isNotEmpty() }
            ?.mapNotNull { child ->
                copyTreeToDepth(child, currentDepth + 1, maxDepth)
            }

        return Node(input.name, input.size, newChildren)
    }

    /**
     * Combines the dataDir root (“data” root) and cacheDirs roots (“cache” roots) into a single
     * top-level tree with root name "root". Any top-level children in dataTree whose name is
     * "cache" (case-insensitive) are moved under a new child named "internal_cache".
     * Everything else under dataTree's root stays as a direct child.
     *
     * @param dataTree   A tree whose root may contain a child named "cache" (any capitalization).
     * @param cacheTrees Trees rooted at external cache directories.
     * @return A new root Node "root", whose direct children are:
     *         1) A node named "data" containing all of dataTree’s root children except any child
     *            named "cache". (If dataTree has no such child, all its children go here.)
     *         2) A node named "caches" containing:
     *            - A child "internal_cache" whose children are that moved “cache” children (if any).
     *            - The children of each tree in cacheTrees (as direct children).
     */
    private fun combineRoots(
        dataTree: Node,
        cacheTrees: Array<Node>?
    ): Node {
        // 1. Separate out “cache” children from the dataTree’s root
        val nonCacheDataChildren = mutableListOf<Node>()
        val cacheChildren = mutableListOf<Node>()

        // Only direct children named "cache" in any letter case are moved; a nested "cache" stays
        // under data.
        dataTree.children?.forEach { child ->
            if (child.name.equals("cache", ignoreCase = true)) {
                // Move it under “internal_cache”
                cacheChildren += Node("internal_cache", child.size, child.children)
            } else {
                // Keep it under “data” (as direct child under our new data root)
                nonCacheDataChildren += child
            }
        }

        // 2. Add the children of all cacheTrees under “caches”
        cacheTrees?.forEach { extra ->
            cacheChildren += extra.children.orEmpty()
        }

        // 3. Compute sizes for our two top-level children
        //    data size = sum of all non-cache children
        val dataSize = nonCacheDataChildren.fold(0L) { acc, n -> acc + n.size }
        //    caches size = sum of all cache-subtrees
        val cacheSize = cacheChildren.fold(0L) { acc, n -> acc + n.size }

        // 4. Build the two nodes
        val dataRoot = Node(
            name = "data",
            size = dataSize,
            children = nonCacheDataChildren
        )
        val cacheRoot = Node(
            name = "caches",
            size = cacheSize,
            children = cacheChildren
        )

        // 5. Finally, the combined root always has name "root"
        val combinedSize = dataSize + cacheSize
        // Root size = data + caches; for example, data 300 and caches 200 gives a root of 500.
        return Node(
            name = "root",
            size = combinedSize,
            children = listOf(dataRoot, cacheRoot)
        )
    }
}
