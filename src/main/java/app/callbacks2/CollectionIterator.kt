/*
 * Walks one container with a single forward cursor, whatever the container type. Each constructor
 * overload stores the container and a kind code, and hasNext and next both switch on that code to
 * cast the container back. Elements of byte, int, long and short arrays are returned as their
 * unsigned counterparts, so a byte -1 comes out as UByte 255.
 */
package app.callbacks2

import com.syrino.android.models.utils.IndexedMap
import com.syrino.android.models.utils.ListTree
import kotlin.collections.AbstractList

class CollectionIterator : Iterator<Any?> {

    /**
     * Held as Any and cast back on every call. The kind set by the same constructor decides the
     * cast, so the two always agree.
     */
    private val source: Any

    // 0 indexed map, 1 list tree, 2-6 arrays (unsigned views for 3-6), 7 abstract list
    private val kind: Int

    /**
     * Position of the next element to return. It starts at 0 and only next() moves it forward.
     */
    private var index: Int = 0

    constructor(array: Array<out Any?>) {
        this.kind = 2
        this.source = array
    }

    constructor(array: ByteArray) {
        this.kind = 3
        this.source = array
    }

    constructor(array: IntArray) {
        this.kind = 4
        this.source = array
    }

    constructor(array: LongArray) {
        this.kind = 5
        this.source = array
    }

    constructor(array: ShortArray) {
        this.kind = 6
        this.source = array
    }

    constructor(list: AbstractList<*>) {
        this.kind = 7
        this.source = list
    }

    constructor(map: IndexedMap<*, *>) {
        this.kind = 0
        this.source = map
    }

    constructor(tree: ListTree<*>) {
        this.kind = 1
        this.source = tree
    }

    /**
     * The size is read on every call, so for the map, tree and list kinds a size change between
     * calls changes the answer.
     */
    override fun hasNext(): Boolean {
        return when (kind) {
            0 -> index < (source as IndexedMap<*, *>).size
            1 -> index < (source as ListTree<*>).size
            2 -> index < (source as Array<*>).size
            3 -> index < (source as ByteArray).size
            4 -> index < (source as IntArray).size
            5 -> index < (source as LongArray).size
            6 -> index < (source as ShortArray).size
            else -> index < (source as AbstractList<*>).size
        }
    }

    override operator fun next(): Any? {
        when (kind) {
            0 -> {
                // The map is indexed with the cursor value. The cursor moves before the !!, so a
                // null result throws NullPointerException with the position already consumed.
                val aMap = source as IndexedMap<*, *>
                val iter = index
                index = iter + 1
                return aMap[iter]!!
            }
            1 -> {
                val aTree = source as ListTree<*>
                val iter = index
                index = iter + 1
                return aTree[iter]
            }
            2 -> {
                // The post-increment moves the cursor even when the read fails, so the catch steps
                // it back and rethrows as the NoSuchElementException the Iterator contract calls
                // for.
                try {
                    return (source as Array<*>)[index++]
                } catch (e: ArrayIndexOutOfBoundsException) {
                    index--
                    throw NoSuchElementException(e.message)
                }
            }
            3 -> {
                val iter = index
                val array = source as ByteArray
                // The bounds check comes before the cursor moves, so a failed call leaves index
                // unchanged. For example, a 2-element array throws with message "2" on the third
                // call.
                if (iter >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = iter + 1
                return array[iter].toUByte()
            }
            4 -> {
                val iter = index
                val array = source as IntArray
                if (iter >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = iter + 1
                // The bits are reinterpreted, not converted by value: an Int -1 becomes UInt
                // 4294967295.
                return array[iter].toUInt()
            }
            5 -> {
                val iter = index
                val array = source as LongArray
                if (iter >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = iter + 1
                return array[iter].toULong()
            }
            6 -> {
                val iter = index
                val array = source as ShortArray
                if (iter >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = iter + 1
                return array[iter].toUShort()
            }
            else -> {
                // The list branch checks hasNext() first, so past the end it throws
                // NoSuchElementException and does not call the list's get.
                if (!hasNext()) {
                    throw NoSuchElementException()
                }
                val aList = source as AbstractList<*>
                val iter = index
                index = iter + 1
                return aList[iter]
            }
        }
    }
}
