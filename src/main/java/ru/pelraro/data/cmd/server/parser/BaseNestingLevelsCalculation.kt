/*
 * Turns a flat list of id and parent pairs, supplied by a subclass through loadElements, into a
 * map from each id to its depth. buildTree links every element to its parent's node and collects
 * as roots the elements whose parent is null or -1. computeLevels then walks down from each root
 * breadth-first: the root gets 0, its children 1, and so on. calculateNestingLevels is the only
 * public entry and runs these steps in that order.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONException
import java.util.LinkedList

internal abstract class BaseNestingLevelsCalculation {

    /**
     * JSONException can only come from loadElements. Only roots and nodes reachable from them get
     * an entry, so an element whose parent chain never reaches a root is left out.
     */
    @Throws(JSONException::class)
    fun calculateNestingLevels(): Map<Long, Int> {
        val list = loadElements()
        return computeLevels(buildTree(list))
    }

    @Throws(JSONException::class)
    protected abstract fun loadElements(): List<Element>

    private fun buildTree(elements: List<Element>): Params {
        val map = LinkedHashMap<Long, Node>()
        val rootsList = ArrayList<Long>()
        for (e in elements) {
            // A parent's node is made on first mention, so a child may come before its parent in
            // the list.
            if (e.parentId != null && e.parentId != -1L) {
                var parentNode = map[e.parentId]
                if (parentNode == null) {
                    parentNode = Node(e.parentId)
                }
                var node = map[e.id]
                if (node == null) {
                    node = Node(e.id)
                }
                parentNode.children.add(node)
                map[e.parentId] = parentNode
                map[e.id] = node
            } else {
                rootsList += e.id
            }
        }
        return Params(rootsList, map)
    }

    private fun computeLevels(params: Params): Map<Long, Int> {
        val map = LinkedHashMap<Long, Int>()
        for (id in params.roots) {
            // A root has a node only if some element names it as its parent; a root without
            // children just gets 0.
            val node = params.map[id]
            map[id] = 0
            if (node != null) {
                // Breadth-first walk: a new level starts once every node of the previous level has been taken
                val queue = LinkedList(node.children)
                var level = 0
                var levelCounter = 0
                var levelElementsCount = 0
                while (queue.isNotEmpty()) {
                    // Example: the root's children are a and b, and a has child c. At first 0 ==
                    // 0, so level becomes 1 with count 2. a and b are taken at level 1 and c is
                    // queued. Then counter 2 == count 2, so level becomes 2 with count 1, and c
                    // gets 2.
                    if (levelCounter == levelElementsCount) {
                        level++
                        levelElementsCount = queue.size
                        levelCounter = 0
                    }
                    levelCounter++
                    val n = queue.remove()
                    map[n.id] = level
                    queue.addAll((n.children))
                }
            }
        }
        return map
    }

    private class Node(var id: Long, val children: MutableList<Node> = ArrayList())

    protected data class Element(val id: Long, val parentId: Long?)

    private data class Params(val roots: List<Long>, val map: Map<Long, Node>)
}
