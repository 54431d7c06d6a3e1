/*
 * Flattens a size tree into a map from '>'-joined paths to node sizes, keeping the first two
 * levels and deeper nodes only when their full path is in mainTrees.
 */
package ru.pelraro.appmetricstracker.monitors.datasize

object TreeRepresentator {
    private fun collectSizes(
        appDataSizes: MutableMap<String, Long>,
        parentPath: String,
        node: Node?,
        mainTrees: List<String>,
        currentDepth: Int
    ) {
        node ?: return
        val path = when (parentPath.isEmpty()) {
            true -> node.name
            else -> parentPath + ">" + node.name
        }
        // Root is depth 1, so data and data>files are always kept but data>files>cache only if
        // listed; children are still visited either way.
        if (currentDepth < 3 || mainTrees.contains(path)) {
            appDataSizes[path] = node.size
        }
        node.children?.forEach { collectSizes(appDataSizes, path, it, mainTrees, currentDepth + 1) }
    }

    fun represent(root: Node?, mainTrees: List<String>): Map<String, Long> {
        val appDataSizes = mutableMapOf<String, Long>()
        root ?: return appDataSizes
        collectSizes(appDataSizes, "", root, mainTrees, 1)
        return appDataSizes
    }
}
