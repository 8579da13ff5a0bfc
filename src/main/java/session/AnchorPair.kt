package session

/**
 * Couple d'ancres sémantiques
 */
class AnchorPair(first: String?, second: String?) {

    /**
     * Ancre supérieure
     */
    var top: String? = first

    /**
     * Ancre inférieure
     */
    var down: String? = second
}
