package o9

import kotlinx.coroutines.CoroutineDispatcher
import r9.a_2

abstract class i0_2 : CoroutineDispatcher() {
    var x = 0L
    var y_2 = false
    var z: a_2<d0_2<*>>? = null

    open fun shutdown() {}

    // Unconfined uses are counted in the upper 32 bits of x
    fun X() {
        x -= 1L shl 32
        if (x > 0) return
        if (y_2) shutdown()
    }

    fun Y(task: d0_2<*>) {
        val queue = z ?: a_2<d0_2<*>>().also { z = it }
        val elements = queue.a
        val tailBefore = queue.c
        elements[tailBefore] = task
        // The mask wraps the index, so the array length must be a power of two; doubling keeps it
        // one.
        val tailAfter = (tailBefore + 1) and (elements.size - 1)
        queue.c = tailAfter
        val head = queue.b
        if (tailAfter == head) {
            // The ring buffer is full: double it and move the head to index 0
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(grown, startIndex = head)
            val current = queue.a
            val currentHead = queue.b
            // Example: length 8, head 3: elements 3..7 go to 0..4, then 0..2 go to 5..7, and the
            // tail becomes 8.
            current.copyInto(grown, current.size - currentHead, endIndex = currentHead)
            queue.a = grown
            queue.b = 0
            queue.c = size
        }
    }

    fun Z(unconfined: Boolean) {
        // Unconfined uses add 1 shl 32, others add 1; only a non-unconfined use lets X call
        // shutdown.
        x += if (unconfined) 1L shl 32 else 1L
        if (!unconfined) y_2 = true
    }

    /**
     * Runs at most one queued task; false when there is no queue or it is empty.
     */
    fun a0(): Boolean {
        val queue = z ?: return false
        val head = queue.b
        val task = if (head == queue.c) null else {
            val elements = queue.a
            val first = elements[head]
            elements[head] = null
            queue.b = (head + 1) and (elements.size - 1)
            first as d0_2<*>
        } ?: return false
        task.run()
        return true
    }
}
