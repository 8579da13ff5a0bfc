package app.dataCollector

/** Answer of the pause dialog: true = quit (asks for confirmation), false = resume recording (state 3). */
class PauseResultHandler(private val fragment: SessionDataCollectorBase) : (Boolean) -> Unit {
    override fun invoke(quit: Boolean) {
        if (quit) fragment.showQuitDialog(null) else fragment.currentState = 3
    }
}
