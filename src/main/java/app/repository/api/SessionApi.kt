package app.repository.api

/** The session operations; no caller in the tree names one. */
interface SessionApi
