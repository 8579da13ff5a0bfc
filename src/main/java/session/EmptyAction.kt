/*
 * A no-op action for callers that need a callback but no behaviour.
 */
package session

internal val EmptyAction:   () -> Unit = {}
