/*
 * A no-op action: invoking it does nothing and returns Unit.
 */
package session

internal val DismissAction: () -> Unit = {}
