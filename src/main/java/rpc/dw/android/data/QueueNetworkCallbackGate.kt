/*
 * Wraps the SDK queue manager's callback so each event is posted through the injected dispatch and
 * runs its delegate only if, at that moment, its generation is current and the manager's state
 * still fits. install swaps the manager's private callback field for a guarded one;
 * checkExistingQueue asks for recovery only while the manager is idle. Separate guards keep queue
 * and recovery generations apart, and invalidate retires both.
 */
package rpc.dw.android.data

import com.lorranex.cloudgame.gamequeue.callback.GameQueueCallback
import com.lorranex.cloudgame.gamequeue.manager.GameQueueManager
import com.lorranex.cloudgame.gamequeue.manager.GameQueueNetManager
import com.lorranex.cloudgame.gamequeue.net.model.GameQueueModel

/** Routes SDK callbacks through [dispatch] and rejects stale queue generations, game ids, and idle recovery. */
class QueueNetworkCallbackGate(
    private val dispatch: ((() -> Unit) -> Unit),
) {
    private val generations = QueueGenerationGuard()
    private val recoveryGenerations = QueueGenerationGuard()

    /**
     * Idle means no current game id, not queueing, not marked successful and not in game; recovery
     * is requested and delivered only then.
     */
    private fun canRecover(manager: GameQueueManager): Boolean =
        manager.currentGameId.isNullOrBlank() && !manager.isQueueing &&
            !manager.mQueueSuccess && !manager.mIsInGame

    fun checkExistingQueue(manager: GameQueueManager) {
        if (!canRecover(manager)) return
        val recovery = createRecoveryDelegate(manager)
        GameQueueNetManager.actionCheckUserGameQueue(
            wrapRecovery(delegate = recovery, acceptsSdkState = { canRecover(manager) }),
        )
    }

    internal fun wrapRecovery(
        delegate: GameQueueCallback,
        acceptsSdkState: () -> Boolean,
    ): GameQueueCallback {
        // All recovery requests share one key, so starting a new recovery makes the previous one's
        // callbacks stale.
        val generation = recoveryGenerations.begin("recovery")
        return GuardedCallback(delegate) { action ->
            dispatch {
                if (recoveryGenerations.isActive(generation, "recovery") && acceptsSdkState()) action()
            }
        }
    }

    /**
     * Reflectively builds the named nested class with the manager as its constructor argument; a
     * missing class or constructor throws.
     */
    internal fun createRecoveryDelegate(manager: GameQueueManager): GameQueueCallback =
        Class.forName("com.lorranex.cloudgame.gamequeue.manager.GameQueueManager\$3")
            .getDeclaredConstructor(GameQueueManager::class.java)
            .apply { isAccessible = true }
            .newInstance(manager) as GameQueueCallback

    class GuardedCallback(
        val delegate: GameQueueCallback,
        private val deliver: (() -> Unit) -> Unit,
    ) : GameQueueCallback {
        override fun onGameQueueStart(model: GameQueueModel?) = deliver { delegate.onGameQueueStart(model) }
        override fun onGameQueueResult(model: GameQueueModel?) = deliver { delegate.onGameQueueResult(model) }
        override fun onGameQueueFail(code: Int, message: String?) = deliver { delegate.onGameQueueFail(code, message) }
    }

    fun install(manager: GameQueueManager, gameId: String?) {
        val field = GameQueueManager::class.java.getDeclaredField("mGameQueueCallback").apply { isAccessible = true }
        val current = field.get(manager) as GameQueueCallback
        // Unwrapping an earlier GuardedCallback keeps repeated installs from nesting; each install
        // begins a new generation, silencing the old wrapper.
        val delegate = (current as? GuardedCallback)?.delegate ?: current
        field.set(
            manager,
            wrap(
                delegate = delegate,
                gameId = gameId,
                sdkGameId = { manager.currentGameId },
                acceptsSdkState = { !manager.mQueueSuccess && !manager.mIsInGame },
            ),
        )
    }

    fun invalidate() {
        generations.invalidate()
        recoveryGenerations.invalidate()
    }

    internal fun wrap(
        delegate: GameQueueCallback,
        gameId: String?,
        sdkGameId: () -> String?,
        acceptsSdkState: () -> Boolean = { true },
    ): GameQueueCallback {
        // Installing a queue wrapper retires any recovery still in flight.
        recoveryGenerations.invalidate()
        val queueGameId = gameId.orEmpty()
        val generation = generations.begin(queueGameId)
        fun dispatch(action: () -> Unit) = this.dispatch {
            val sdk = sdkGameId()
            // Checked when the dispatched action runs, not when the SDK calls, so a wrap or
            // invalidate in between drops it; a null gameId only needs a non-blank SDK id.
            if (generations.isActive(generation, queueGameId) && !sdk.isNullOrBlank() &&
                (gameId == null || sdk == gameId) && acceptsSdkState()
            ) action()
        }
        return GuardedCallback(delegate, ::dispatch)
    }
}
