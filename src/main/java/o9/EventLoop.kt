/*
 * Keeps a ring-buffer queue of dispatched tasks and a packed use counter for an event loop.
 * dispatchUnconfined adds a task at the tail and grows the array when it fills.
 * processUnconfinedEvent takes one task from the head and runs it, so callers repeat it until it
 * returns false. Once shared is set, shutdown runs when decrementUnconfinedUseCount leaves
 * useCount at zero or below.
 */
package o9

import kotlinx.coroutines.CoroutineDispatcher
import r9.ArrayQueue

abstract class EventLoop : CoroutineDispatcher() {
    var useCount = 0L
    var shared = false
    var unconfinedQueue: ArrayQueue<DispatchedTask<*>>? = null

    open fun shutdown() {}

    // Unconfined uses are counted in the upper 32 bits of useCount
    fun decrementUnconfinedUseCount() {
        useCount -= 1L shl 32
        if (useCount > 0) return
        if (shared) shutdown()
    }

    fun dispatchUnconfined(task: DispatchedTask<*>) {
        val queue = unconfinedQueue ?: ArrayQueue<DispatchedTask<*>>().also { unconfinedQueue = it }
        val elements = queue.elements
        val tailBefore = queue.tail
        elements[tailBefore] = task
        // Masking with size - 1 wraps the index because the length is a power of two; for example,
        // tail 15 in 16 slots becomes 0.
        val tailAfter = (tailBefore + 1) and (elements.size - 1)
        queue.tail = tailAfter
        val head = queue.head
        // Growing as soon as tail meets head keeps head == tail meaning only an empty queue.
        if (tailAfter == head) {
            // The ring buffer is full: double it and move the head to index 0
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(grown, startIndex = head)
            val current = queue.elements
            val currentHead = queue.head
            current.copyInto(grown, current.size - currentHead, endIndex = currentHead)
            queue.elements = grown
            queue.head = 0
            queue.tail = size
        }
    }

    fun incrementUseCount(unconfined: Boolean) {
        // Unconfined uses add 1 shl 32, others add 1; only a non-unconfined use lets
        // decrementUnconfinedUseCount call shutdown.
        useCount += if (unconfined) 1L shl 32 else 1L
        if (!unconfined) shared = true
    }

    fun processUnconfinedEvent(): Boolean {
        val queue = unconfinedQueue ?: return false
        val head = queue.head
        val task = if (head == queue.tail) null else {
            val elements = queue.elements
            val first = elements[head]
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
            first as DispatchedTask<*>
        } ?: return false
        task.run()
        return true
    }
}
