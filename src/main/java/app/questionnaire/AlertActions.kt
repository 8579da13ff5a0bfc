/*
 * Four Kotlin objects with an empty invoke; each name is one shared instance, so handing one to an
 * alert adds no behaviour of its own.
 */
package app.questionnaire

/** OK actions of the questionnaire pages' alerts: the alert only closes. */
object MultipleChoiceAlertAction : () -> Unit {
    override fun invoke() {}
}

object ScaleAlertOkAction : () -> Unit {
    override fun invoke() {}
}

object CallbackAlertAction : () -> Unit {
    override fun invoke() {}
}

object TextQuestionAlertOkAction : () -> Unit {
    override fun invoke() {}
}
