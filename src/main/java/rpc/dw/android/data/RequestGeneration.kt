/*
 * Hands out increasing request numbers; only the latest one is accepted.
 */
package rpc.dw.android.data

class RequestGeneration {
    private var value = 0L

    fun next(): Long {
        value += 1
        return value
    }

    fun current(): Long = value

    fun accepts(candidate: Long): Boolean = candidate == value
}
