/*
 * The kinds of onboarding step; the dialog builds its own order from them.
 */
package app.onboarding

enum class InteractionStep {
    chat, pause, stopwatch, dial
}
