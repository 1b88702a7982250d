package r9

/**
 * Ring buffer of a queue: elements in [elements], head index [head], tail index [tail]; the array length stays a
 * power of two. Callers index, wrap and grow it themselves (see o9.EventLoop).
 */
class ArrayQueue<T : Any> {
    var elements = arrayOfNulls<Any>(16)
    var head = 0
    var tail = 0
}
