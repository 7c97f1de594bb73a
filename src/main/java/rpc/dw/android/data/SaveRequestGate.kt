/*
 * Keeps save loads and mutations from overlapping: no load starts or is accepted while a mutation
 * is active, and only one mutation runs at once.
 */
package rpc.dw.android.data

class SaveRequestGate {
    private val loads = RequestGeneration()
    private val mutations = RequestGeneration()
    private var activeMutation: Long? = null

    fun beginLoad(): Long? = if (activeMutation == null) loads.next() else null

    fun beginMutation(): Long? {
        if (activeMutation != null) return null
        // Bumping loads makes any load begun before this mutation stale, even after it finishes.
        loads.next()
        return mutations.next().also { activeMutation = it }
    }

    fun acceptsLoad(request: Long): Boolean = activeMutation == null && loads.accepts(request)

    fun acceptsMutation(request: Long): Boolean = activeMutation == request

    fun finishMutation(request: Long): Boolean {
        if (!acceptsMutation(request)) return false
        activeMutation = null
        return true
    }

    fun invalidate() {
        loads.next()
        mutations.next()
        activeMutation = null
    }
}
