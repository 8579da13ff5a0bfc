package session

/** The name the session's helper classes use for the session pager (SessionPagerFragment + SessionDataCollectorBase). */
typealias SessionDataCollectorFragment = SessionPagerFragment
