/*
 * The stand-in servers of a run (see StandInBackend): started once on 127.0.0.1 and shared by every
 * test, with the program's one setting (system property cloudpc.backend) pointed at them.
 */
package standin

object StandIn {
    val backend: StandInBackend by lazy {
        StandInBackend().start().also { System.setProperty(StandInBackend.SETTING, it.baseUrl) }
    }

    /** The stand-in game server that allocation (the backend's allocgp) hands out. */
    val gameServer: StandInGameServer by lazy { StandInGameServer().start() }
}
