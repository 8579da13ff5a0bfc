/*
 * A no-op reset: invoking it does nothing and returns Unit.
 */
package session

internal val ResetAction:   () -> Unit = {}
