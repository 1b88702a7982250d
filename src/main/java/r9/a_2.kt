package r9

/**
 * Ring buffer of a queue: elements in [a], head index [b], tail index [c]; the array length stays a
 * power of two. Callers index, wrap and grow it themselves (see o9.i0_2).
 */
class a_2<T : Any> {
    var a = arrayOfNulls<Any>(16)
    var b = 0
    var c = 0
}
