package app.dispatch.android

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Base class of the handler-backed main dispatchers.
 */
@OptIn(InternalCoroutinesApi::class)
public abstract class AndroidMainDispatcher : MainCoroutineDispatcher(), Delay
