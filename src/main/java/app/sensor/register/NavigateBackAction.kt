package app.sensor.register

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph
import altefen.studies.jalvifen.ui.menu.sensor.RegisterSensorFragment
import androidx.navigation.fragment.NavHostFragment

class NavigateBackAction(private val fragment: RegisterSensorFragment) : () -> Unit {
    override fun invoke() {
        // Iterates newest first, so the first item returned is the current entry.
        val backStack = NavHostFragment.findNavController(fragment).currentBackStack.value.asReversed().iterator()
        // Skip the current entry
        if (backStack.hasNext()) {
            backStack.next()
        }

        // The previous entry is the nearest one whose destination is not a navigation graph
        var previousEntry: NavBackStackEntry? = null
        while (backStack.hasNext()) {
            val entry = backStack.next()
            if (entry.destination !is NavGraph) {
                previousEntry = entry
                break
            }
        }
        // If every remaining entry is a graph, no result is set, but the call below still runs.
        previousEntry?.savedStateHandle?.let {
            // Set the result for the Fragment behind the fragment popping off the stack
            it.set(
                "request_update",
                true
            )
        }


        // This runs after the result is set, so the earlier entry already holds request_update.
        NavHostFragment.findNavController(fragment).popBackStack()
    }
}
