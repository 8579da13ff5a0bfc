package app.dispatch.android

import sf.e0_2
import sf.f1_2

/**
 * Base class of the handler-backed main dispatchers.
 */
public abstract class AndroidMainDispatcher : f1_2(), e0_2
