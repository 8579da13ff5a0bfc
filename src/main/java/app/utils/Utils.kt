/*
 * Matches the type against the enum names, ignoring case: "slider_range" gives SLIDER_RANGE, while
 * a null, unknown or differently spelled type such as "slider-range" gives TEXT.
 */
package app.utils

import altefen.studies.jalvifen.repository.backend.models.Question

object Utils {
    enum class QuestionType { MULTIPLE_CHOICE, SLIDER_RANGE, CATEGORY_SELECTION, TEXT }

    /** The page kind for a question: its "type" matched against the kind names, else free text. */
    fun questionType(question: Question): QuestionType =
        QuestionType.values().firstOrNull { it.name.equals(question.type, true) } ?: QuestionType.TEXT
}
