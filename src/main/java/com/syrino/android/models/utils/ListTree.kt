package com.syrino.android.models.utils

/**
 * A tree of values (threads of replies, nested menus) that can also be read as a flat list: the
 * nodes in pre-order, each parent before its children. `tree[i]` is the i-th value of that list.
 */
class ListTree<T> {
    /** One value and the nodes under it. */
    class Node<T>(val value: T) {
        val children: MutableList<Node<T>> = mutableListOf()

        fun addChild(value: T): Node<T> = Node(value).also { children.add(it) }

        /** This node and all below it. */
        val size: Int get() = 1 + children.sumOf { it.size }
    }

    val roots: MutableList<Node<T>> = mutableListOf()

    /** Adds a top-level value. */
    fun add(value: T): Node<T> = Node(value).also { roots.add(it) }

    /** The number of values in the whole tree. */
    val size: Int get() = roots.sumOf { it.size }

    /** The value at [index] in pre-order; IndexOutOfBoundsException past the end. */
    operator fun get(index: Int): T {
        var remaining = index
        if (remaining >= 0) {
            for (root in roots) {
                val found = find(root, remaining)
                if (found != null) return found.value
                remaining -= root.size
            }
        }
        throw IndexOutOfBoundsException("Index $index, size $size")
    }

    private fun find(node: Node<T>, index: Int): Node<T>? {
        if (index == 0) return node
        if (index >= node.size) return null
        var remaining = index - 1
        for (child in node.children) {
            val found = find(child, remaining)
            if (found != null) return found
            remaining -= child.size
        }
        return null
    }

    /** All values in pre-order. */
    fun toList(): List<T> = (0 until size).map { get(it) }

    fun clear() = roots.clear()
}
